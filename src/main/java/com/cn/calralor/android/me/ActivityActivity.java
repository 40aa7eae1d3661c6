/*
 * Shows a paged list of the current user's activity orders and sets the empty-list text when no
 * rows come back. getDatas passes the requested page index through a bundle to loader 0.
 * onCreateLoader reads it back and builds a GetMeTravelOrderLoader for the user id and that page.
 * loadFinished then sets the total page count and the rows. onPostCreate styles the list dividers
 * once the layout from onCreate is in place.
 */
package com.cn.calralor.android.me;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.listviewadapter.MeTravelOrderAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MeTravelOrder;
import com.cn.calralor.entity.MeTravelOrderModel;
import com.cn.calralor.loader.GetMeTravelOrderLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * 清单页面 ----活动
 */
public class ActivityActivity extends BaseListActivity<MeTravelOrder, MeTravelOrderModel> {

    /**
     * Empty-state label, looked up only after a load returns no rows.
     */
    private TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_travel_order);

        ((TextView) findViewById(R.id.title_center_text)).setText("活动");
        // The back icon is handled in onClick, which closes the screen.
        findViewById(R.id.title_left_icon).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.background)));
        // Converts 10 dp to pixels, so the gap between rows keeps the same physical size on any
        // screen density.
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 10));
    }

    @Override
    protected BaseListAdapter<MeTravelOrder> getAdapter() {
        return new MeTravelOrderAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // The page index reaches onCreateLoader only through this bundle. restartLoader drops any
        // earlier loader with id 0, so each request starts a new load for the current page.
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MeTravelOrderModel meTravelOrderModel) {
        ArrayList<MeTravelOrder> data = new ArrayList<MeTravelOrder>();

        // Resets the page count to 0 first, so a failed or null response leaves no pages to fetch.
        setTotalPages(0);
        // Only a result of "1" counts as success; a null model or any other code falls through to
        // the toast.
        if (null != meTravelOrderModel && "1".equals(meTravelOrderModel.result)) {
            setTotalPages(meTravelOrderModel.pageTotal);
            if (null != meTravelOrderModel.orderList)
                data.addAll(meTravelOrderModel.orderList);
        } else {
            ToastUtil.toast(meTravelOrderModel == null ? "error" : meTravelOrderModel.message);
        }
        // Called on failure too, with an empty list, so the list always reflects the latest
        // response.
        setDatas(data);
        if(data.size() == 0){
            // The no-data view is built before the label is looked up, and the lookup can return
            // null, hence the check.
            initNoDataView();
            tv_no_data = (TextView) findViewById(R.id.tv_no_data);
            if(tv_no_data != null){
                tv_no_data.setText("还没有活动哦~");
            }
        }
    }

    @Override
    public Loader<MeTravelOrderModel> onCreateLoader(int id, Bundle args) {
        // Falls back to page 1 when the bundle is null or has no "pageIndex" key.
        int pageIndex = 1;
        if (args != null) {
            pageIndex = args.getInt("pageIndex", 1);
        }
        return new GetMeTravelOrderLoader(this, UriUtil.getMeTravelOrder(MyApplication.getInstance().sharedPreferencesFactory.getUser().id, pageIndex), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }
}
