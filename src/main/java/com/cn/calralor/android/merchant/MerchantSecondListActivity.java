/*
 * Shows a paged list of merchants in one city, narrowed by channel, sub-channel, area and sort.
 * initIntentData reads the starting filters and channel data from the launch bundle. initData
 * wires the filter view so that a pick stores new ids and calls onRefresh. getDatas restarts
 * loader 0 for the current page. onCreateLoader builds the request from the current fields, so
 * filter changes take effect on the next load, and loadFinished fills the list or shows the empty
 * state.
 */
package com.cn.calralor.android.merchant;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.merchant.adapter.MerchantListAdapter;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantFilterChannel;
import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseObservableListActivity;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.loader.MerchantListLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MerchantFilterView;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家二级列表页
 */

public class MerchantSecondListActivity extends BaseObservableListActivity<Merchant, MerchantLisRes> {

    /**
     * 筛选view
     */
    @BindView(R.id.filter_view)
    MerchantFilterView merchantFilterView;
    /**
     * 城市
     */
    @BindView(R.id.tv_city)
    TextView tvTitle;
    @BindView(R.id.rl_tab_group_gbusiness_all)
    View rlTabs;
    @BindView(R.id.tv_area_gbusiness_all)
    TextView tvArea;
    @BindView(R.id.tv_sort_gbusiness_all)
    TextView tvSort;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * Read from shared preferences in initData and sent with every list request.
     */
    private float latitude;
    private float longitude;
    /**
     * channel, subChannel, domainId and mSortId start from the launch bundle. The filter view
     * later replaces domainId and mSortId.
     */
    private int channel;
    private String subChannel;
    private int domainId;
    private int mSortId;
    private BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
    /**
     * Filter options handed to merchantFilterView, parsed from the launch bundle's JSON text.
     */
    private List<MerchantFilterChannel> channelData;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Defaults when keys are absent: channel 1, sub-channel "全部", area id 0, sort id 3, city
        // "北京".
        channel = bundle.getInt("channel", 1);
        subChannel = bundle.getString("sub_channel", "全部");
        domainId = bundle.getInt("domain_id", 0);
        mSortId = bundle.getInt("sort_id", 3);
        cityName = bundle.getString("city_name", "北京");
        String channels = bundle.getString("channel_data");
        channelData = JSON.parseArray(channels, MerchantFilterChannel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_second_list);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it writes to the bound views.
        initData();
    }

    private void initData() {
        tvTitle.setText(cityName);
        latitude = spManager.getLatitude();
        longitude = spManager.getLongitude();
        tvArea.setText("全城");
        tvSort.setText("智能筛选");
        merchantFilterView.setFilterData(channelData);
        merchantFilterView.setOnFilterResultListener(new MerchantFilterView.OnFilterResultListener() {
            @Override
            public void onFilterResult(String areaName, int groupAreaId, String sortName, int sortId) {
                tvArea.setText(areaName);
                tvSort.setText(sortName);
                domainId = groupAreaId;
                mSortId = sortId;
                onRefresh();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Pull-to-refresh is turned off. Rows are separated by 4.6dp white dividers.
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setHeaderDividersEnabled(true);
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.white)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 4.6f));
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        // restartLoader discards any existing loader 0, so a new one is built with the current
        // page and filters instead of reusing an old result.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, MerchantLisRes result) {
        mProgressBar.dismiss();
        ArrayList<Merchant> data = new ArrayList<>();
        // Total pages is set to 0 first, so a failed response leaves no further pages. Only a
        // successful one sets pageTotal.
        setTotalPages(0);
        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.merchantList != null) {
                data.addAll(result.merchantList);
            }
        } else {
            ToastUtil.toast(result);
        }
        setDatas(data);
        // An empty result hides the area/sort tab bar and sets the no-data text. Any rows show the
        // bar again.
        rlTabs.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        if (data.size() == 0) {
            TextView tvNoData = (TextView) defultNoDataView.findViewById(R.id.tv_no_data);
            tvNoData.setText("我们正在努力开通商户中，敬请期待哦～");
        }
    }

    @Override
    public Loader<MerchantLisRes> onCreateLoader(int id, Bundle bundle) {
        // Without a bundle the request asks for page 1.
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new MerchantListLoader(this, UriUtil.merchantList(cityName, latitude, longitude, pageIndex, channel, subChannel, domainId, mSortId));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int realPosition, long id) {
        Merchant merchant = (Merchant) getItems().get(realPosition);
        Bundle bundle = new Bundle();
        // The merchant id is passed to the detail screen as a string under the key "data".
        bundle.putString("data", String.valueOf(merchant.id));
        goToOthers(MerchantDetailActivity.class, bundle);
    }

    @OnClick({2131755265, 2131755456, 2131755624, 2131755626})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.iv_search:
                Bundle bundle = new Bundle();
                // The search screen receives the city name under the key "type".
                bundle.putString("type", cityName);
                goToOthers(MerchantSearchActivity.class, bundle);
                break;
            case R.id.ll_tab_area:
                // This case has no break. It scrolls position 1 to 42dp from the top, then runs
                // the area case below and opens filter page 0. Tapping fl_area_gbusiness_all opens
                // the filter without scrolling.
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
            case R.id.fl_area_gbusiness_all:
                merchantFilterView.show(0);
                setTabColor(0);
                break;
            case R.id.ll_tab_sort:
                // Like the area tab, this scrolls and then falls through to open filter page 1.
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
            case R.id.fl_sort_gbusiness_all:
                merchantFilterView.show(1);
                setTabColor(1);
                break;
        }
    }

    /**
     * 设置tab颜色
     *
     * @param taPos
     */
    private void setTabColor(int taPos) {
        // taPos 0 colors the area label pink and the sort label integral_tv; taPos 1 does the
        // reverse.
        tvArea.setTextColor(UIUtils.getColor(taPos == 0 ? R.color.pink : R.color.integral_tv));
        tvSort.setTextColor(UIUtils.getColor(taPos == 1 ? R.color.pink : R.color.integral_tv));
    }

    @Override
    public void onBackPressed() {
        // An open filter view is closed first; only a second back press leaves the screen.
        if (merchantFilterView.isShowing()) {
            merchantFilterView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
