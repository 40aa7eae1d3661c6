/*
 * Shows a paged list of a merchant's comments and opens a commenter's dynamic page when a comment
 * is tapped. The merchant id comes from the "id" extra, and loadData runs in onPostCreate. Each
 * page request goes through getDatas, which restarts loader 0 with the page index, and
 * onCreateLoader turns that index into the list URL. loadFinished updates the total page count and
 * the view state, then passes the page's items to setDatas.
 */
package com.cn.calralor.android.homepage.businessall;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MerchantCommentAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.android.merchant.entity.MerchantComment;
import com.cn.calralor.android.merchant.entity.MerchantCommentListModel;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.MerchantCommentListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 商户评论
 */

public class MerchantCommentActivity extends BaseListActivity<MerchantComment, MerchantCommentListModel> implements OnItemClickListener<MerchantComment> {

    private int merchantId ;
    @Override
    protected void initIntentData(Bundle bundle) {
        merchantId = bundle.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_comment);
        ((TextView)findViewById(R.id.title_center_text)).setText("商家评论");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts once creation has completed, after the layout from onCreate is in place.
        loadData();
    }

    @Override
    protected BaseListAdapter<MerchantComment> getAdapter() {
        return new MerchantCommentAdapter(this,this);
    }

    @Override
    protected void getDatas() {
        int curPage = getPageIndex();
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", curPage);
        getSupportLoaderManager().restartLoader(0,bundle,this);
    }

    @Override
    protected void loadFinished(int action, MerchantCommentListModel result) {
        ArrayList<MerchantComment> data = new ArrayList<MerchantComment>();
        // Total pages is reset to 0 first, so a failed load reports zero pages.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            BaseFragmentActivity.LoadResult loadResult = BaseFragmentActivity.LoadResult.LOAD_SUCCESS;
            changeViewState(loadResult);
            setTotalPages(result.pageTotal);
            data.addAll(result.list);
        } else {

            // On failure, the fail state is shown only when nothing is listed yet; items already
            // loaded stay visible.
            if (getItems().size() == 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            } else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            }
        }
        // Called on both paths; on failure it receives an empty list.
        setDatas(data);
    }

    @Override
    public Loader<MerchantCommentListModel> onCreateLoader(int i, Bundle bundle) {
        // With no bundle, page 1 is requested.
        int pageIndex=bundle==null?1:bundle.getInt("pageIndex");
        return new MerchantCommentListLoader(this, UriUtil.getMerchantCommentList(merchantId, pageIndex, 1), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onItemClick(int position, MerchantComment item, View v) {
        Bundle bundle=new Bundle();
        // The commenter's user id is passed under "data" to UserDynamicActivity.
        bundle.putInt("data",item.userId);
        goToOthers(UserDynamicActivity.class,bundle);
    }

    @Override
    public boolean isNoFirstLoad() {
        return true;
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }
}
