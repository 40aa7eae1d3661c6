/*
 * Shows a paged list of comments for one merchant, whose id is read from key "id" of the launch
 * bundle. Each page is fetched by restarting loader 0 with the current page index. onCreateLoader
 * builds the request from merchantId and that index. loadFinished passes the parsed comments, the
 * page total and the view state back to the base list class. Tapping a child view inside a row
 * opens the commenter's dynamic page.
 */
package com.cn.calralor.android.merchant;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.merchant.adapter.MerchantCommentAdapter;
import com.cn.calralor.android.merchant.entity.MerchantComment;
import com.cn.calralor.android.merchant.entity.MerchantCommentListModel;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.loader.MerchantCommentListLoader;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家评论
 */
public class MerchantCommentActivity
        extends BaseListActivity<MerchantComment, MerchantCommentListModel>
        implements OnItemClickListener<MerchantComment> {

    private int merchantId;

    @Override
    protected void initIntentData(Bundle b) {

        // Bundle.getInt returns 0 when "id" is absent, so the request would then be built for
        // merchant 0.
        merchantId = b.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_merchant_comment);

        ((TextView) findViewById(R.id.title_center_text)).setText("商家评论");//标题设置
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The first page is requested here, after onCreate has set the layout and the title bar.
        loadData();
    }

    @Override
    protected BaseListAdapter<MerchantComment> getAdapter() {
        return new MerchantCommentAdapter(this, this);
    }

    @Override
    protected void getDatas() {

        int curPage = getPageIndex();

        Bundle bundle = new Bundle();

        bundle.putInt("pageIndex", curPage);

        // restartLoader replaces any existing loader with id 0, so each call runs a new request
        // for the new page index instead of returning an earlier result.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MerchantCommentListModel result) {

        List<MerchantComment> data = new ArrayList<MerchantComment>();

        // Resetting the total to 0 first means a null or failed result leaves no further pages to
        // load.
        setTotalPages(0);

        if(result != null && result.isSuccess()) {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);

            setTotalPages(result.pageTotal);

            if(result.list != null) {
                data.addAll(result.list);
            }
        } else{
            // With no items shown yet, the failure view is shown. If earlier pages are already
            // listed, for example when page 2 fails, the list stays visible and only an empty
            // batch is appended.
            if(getItems().size() == 0) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }else {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
            }
        }

        setDatas(data);
    }

    @Override
    public Loader<MerchantCommentListModel> onCreateLoader(int arg0, Bundle bundle) {

        // Page 1 is used when the loader is created without a bundle.
        int index = 1;

        if(null != bundle) {
            index = bundle.getInt("pageIndex");
        }

        return new MerchantCommentListLoader(this, UriUtil.getMerchantCommentList(merchantId, index, 1), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onItemChildClick(int position, MerchantComment obj, View v) {

        Bundle bundle = new Bundle();

        // The commenter's userId is passed under "data" for UserDynamicActivity to read.
        bundle.putInt("data", obj.userId);

        goToOthers(UserDynamicActivity.class, bundle);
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
