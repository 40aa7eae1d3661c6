/*
 * Shows a paged list of comments for one merchant, whose id comes from the intent extra "id".
 * Loading starts in onPostCreate. getDatas puts the page index in a Bundle and restarts loader 0.
 * onCreateLoader builds a DiscountOrderCommentListLoader from the merchant id and that page.
 * loadFinished sets the page total, the load/fail view state and the new items. Tapping a child
 * view in a comment opens that commenter's dynamic page.
 */
package com.cn.calralor.android.limit_enjoy;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.limit_enjoy.adapter.DiscountOrderCommentAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.DiscountOrderCommentListRes;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.DiscountOrderCommentListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class LimitEnjoyCommentListActivity
        extends BaseListActivity<DiscountOrderCommentListRes.DiscountOrderComment, DiscountOrderCommentListRes>
        implements OnItemClickListener<DiscountOrderCommentListRes.DiscountOrderComment>
{

    private int merchantId;

    @Override
    protected void initIntentData(Bundle bundle)
    {
        // If the extra is missing, Bundle.getInt returns 0 and comments are requested for merchant
        // 0.
        merchantId = bundle.getInt("id");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_comment);
        ((TextView) findViewById(R.id.title_center_text)).setText("商家评论");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // The first load is started here, after onCreate has set the layout and title.
        loadData();
    }

    @Override
    protected BaseListAdapter<DiscountOrderCommentListRes.DiscountOrderComment> getAdapter()
    {
        // The activity is both context and listener, so child-view taps in a row reach
        // onItemChildClick.
        return new DiscountOrderCommentAdapter(this, this);
    }

    @Override
    protected void getDatas()
    {
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, DiscountOrderCommentListRes result)
    {
        List<DiscountOrderCommentListRes.DiscountOrderComment> data = new ArrayList<>();
        // The page total is reset to 0 and is replaced by pageTotal only when the result is a
        // success.
        setTotalPages(0);
        if (result != null && result.isSuccess())
        {
            setTotalPages(result.pageTotal);
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            if (result.commantList != null)
            {
                data.addAll(result.commantList);
            }
        } else
        {
            // A failed load shows the failure state only when nothing is listed yet. If earlier
            // pages are already shown, the success state is kept so they stay visible.
            if (getItems().size() == 0)
            {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            } else
            {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            }
        }
        // The list is always handed to setDatas, and it is empty on failure or when commantList is
        // null.
        setDatas(data);
    }

    @Override
    public Loader<DiscountOrderCommentListRes> onCreateLoader(int id, Bundle bundle)
    {
        // With no Bundle, page 1 is requested.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new DiscountOrderCommentListLoader(this, UriUtil.discountOrderCommentList(merchantId, pageIndex));
    }

    @Override
    public void onItemChildClick(int position, DiscountOrderCommentListRes.DiscountOrderComment item, View v)
    {
        final Bundle bundle = new Bundle();
        // The commenter's user id is passed under the key "data", which is the key
        // UserDynamicActivity is opened with here.
        bundle.putInt("data", item.userId);
        goToOthers(UserDynamicActivity.class, bundle);
    }

    @Override
    public boolean isNoFirstLoad()
    {
        return true;
    }

    @Override
    public boolean isChangeViewStatus()
    {
        return true;
    }
}
