/*
 * Shows a paged list of the sport party orders the current user initiated. BaseListFragment drives
 * paging through getDatas, which restarts loader 0 with the page index. onCreateLoader builds the
 * request from the stored user id and that page, and loadFinished hands the parsed activities to
 * setDatas. Tapping a row opens the party detail screen for that row's id, and a successful return
 * with request code 1001 reloads the list.
 */
package com.cn.calralor.android.me.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MyInitiateSptsPartyOrderListAdapter;
import com.cn.calralor.android.homepage.travel.SptsPartyDetailActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseListFragment;
import com.cn.calralor.entity.MyInitiateSptsPartyOrderListRes;
import com.cn.calralor.loader.MyInitiateSptsPartyOrderListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class MyInitiateSptsPartyOrderListFragment
        extends
        BaseListFragment<MyInitiateSptsPartyOrderListRes.MyInitiateSptsPartyOrder, MyInitiateSptsPartyOrderListRes> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows are separated by a 10dp gap in the background color, so each order reads as its own
        // block; a divider is drawn after the header but not before the footer.
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        mAdapterView.setHeaderDividersEnabled(true);
        mAdapterView.setFooterDividersEnabled(false);
        mAdapterView.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
        mAdapterView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseListAdapter<MyInitiateSptsPartyOrderListRes.MyInitiateSptsPartyOrder> getAdapter() {
        return new MyInitiateSptsPartyOrderListAdapter(baseActivity, this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // restartLoader rather than initLoader, so each call drops the previous result and
        // rebuilds the loader with the new page argument.
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MyInitiateSptsPartyOrderListRes result) {
        List<MyInitiateSptsPartyOrderListRes.MyInitiateSptsPartyOrder> items = new ArrayList<MyInitiateSptsPartyOrderListRes.MyInitiateSptsPartyOrder>();

        // A null result leaves the total page count untouched, but setDatas is still called with
        // an empty list.
        if (result != null) {
            setTotalPages(result.pageTotal);

            if (result.isSuccess()) {
                items.addAll(result.activityList);
            } else {
                // A failed response shows the server message and adds no rows for this page.
                ToastUtil.toast(result.message);
            }
        }

        setDatas(items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
        // Only request code 1001 that comes back with RESULT_OK triggers a full reload through
        // onRefresh.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public Loader<MyInitiateSptsPartyOrderListRes> onCreateLoader(int arg0, Bundle bundle) {
        // With no bundle the request falls back to page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");

        return new MyInitiateSptsPartyOrderListLoader(getActivity(), UriUtil.myInitaitePartyOrderList(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex));
    }

    @Override
    protected void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
        Bundle bundle = new Bundle();
        // The detail screen receives the order's id as an int under "id".
        bundle.putInt("id", getItems().get(realPosition).id);
        goToOthers(SptsPartyDetailActivity.class, bundle);
    }

}
