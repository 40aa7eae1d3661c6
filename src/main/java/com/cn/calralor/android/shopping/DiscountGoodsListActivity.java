/*
 * Shows a paged two-column grid of discount goods whose request parameters and title come from the
 * launching screen. start packs both into a Bundle, and initIntentData reads them back with
 * empty-string defaults. Each getDatas call restarts loader 0 with the current page index.
 * onCreateLoader turns that page and the stored parameters into the request URI. loadFinished
 * records the page total and hands the items, or an empty list, to setDatas, and tapping a cell
 * opens GoodsDetailActivity for that item's id.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.shopping.adapter.GoodsListAdapter;
import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.android.shopping.entity.GoodsListRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseGridActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.loader.GoodsListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;

import java.util.ArrayList;

/**
 * @描述 商品列表
 */
public class DiscountGoodsListActivity extends BaseGridActivity<GoodsItem, GoodsListRes> {
    private String requestParams;
    private String activityName;

    /**
     * The "data" and "name" keys must match the ones read in initIntentData.
     */
    public static void start(BaseActivity activity, String params, String name) {
        final Bundle data = new Bundle();
        data.putString("data", params);
        data.putString("name", name);
        activity.goToOthers(DiscountGoodsListActivity.class, data);
    }

    @Override
    protected void initIntentData(Bundle data) {
        requestParams = data.getString("data", "");
        activityName = data.getString("name", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText(activityName);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mAdapterView.setNumColumns(2);
        // Horizontal and vertical gaps between cells are both 4.6dp.
        mAdapterView.setHorizontalSpacing(DensityUtil.dip2px(4.6f));
        mAdapterView.setVerticalSpacing(DensityUtil.dip2px(4.6f));
    }

    @Override
    protected BaseListAdapter<GoodsItem> getAdapter() {
        return new GoodsListAdapter(this);
    }


    @Override
    protected void getDatas() {
        final Bundle data = new Bundle();
        // restartLoader discards the previous loader, so each page request is built fresh with its
        // own page index.
        data.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, data, this);
    }

    @Override
    protected void loadFinished(int id, GoodsListRes data) {
        final ArrayList<GoodsItem> datas = new ArrayList<>();
        // Reset to 0 first, so a failed load leaves no further pages. setDatas is still called,
        // with an empty list when the request failed or goodsList is null.
        setTotalPages(0);
        if (data != null && data.isSuccess()) {
            setTotalPages(data.pageTotal);
            if (data.goodsList != null) datas.addAll(data.goodsList);
        } else {
            ToastUtil.toast(data);
        }
        setDatas(datas);
    }

    @Override
    public Loader<GoodsListRes> onCreateLoader(int id, Bundle data) {
        // Defaults to page 1 when no argument bundle is given.
        final int pageIndex = data == null ? 1 : data.getInt("pageIndex");
        return new GoodsListLoader(this, UriUtil.discountGoodsList(requestParams, pageIndex));
    }

    @Override
    @OnClick({R.id.title_left_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        final Bundle data = new Bundle();
        // The clicked position indexes directly into the adapter's items, and only the goods id is
        // passed to the detail screen.
        final GoodsItem item = getItems().get(i);
        data.putString("id", item.id);
        goToOthers(GoodsDetailActivity.class, data);
    }
}
