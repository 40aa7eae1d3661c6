/*
 * Shows a paged list of merchants for the chosen city, under a header with up to five shortcut
 * channels and area, sub-channel and sort filter tabs. When the view is created it fetches header
 * data with MerchantHeadDataTask; on success the filter panel gets its options, the shortcut slots
 * are filled and onRefresh is called. The list load goes through getDatas, which restarts loader
 * 0, then onCreateLoader, which builds the URL from the current filter fields, then loadFinished.
 * The fields domainId, mSortId, channelId and subChannel are shared state: filter callbacks,
 * shortcut taps and city changes write them, and the next loader reads them. A second copy of the
 * tab bar is pinned at the top and shown once the header tabs scroll away, and while the filter
 * panel is open it takes back presses, city taps and search taps.
 */
package com.cn.calralor.android.merchant.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.android.merchant.MerchantDetailActivity;
import com.cn.calralor.android.merchant.MerchantSearchActivity;
import com.cn.calralor.android.merchant.SelMerchantCityActivity;
import com.cn.calralor.android.merchant.adapter.MerchantListAdapter;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantFilterChannel;
import com.cn.calralor.android.merchant.entity.MerchantHeadDataRes;
import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseObservableListFragment;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.FragmentBackHandler;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.MerchantHeadDataTask;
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
 * Merchant is the row type and MerchantLisRes the loader result; FragmentBackHandler supplies
 * onBackPressed, which returns true when this fragment consumed the press.
 */
public class MerchantListFragment extends BaseObservableListFragment<Merchant, MerchantLisRes> implements FragmentBackHandler {

    /**
     * Dropdown filter panel: the boolean from show(index) decides whether a tab is highlighted or
     * the list is reloaded, and isShowing gates the city, search and back actions.
     */
    @BindView(R.id.filter_view)
    MerchantFilterView merchantFilterView;
    /**
     * Shows the current city name; a long press toasts the stored coordinates.
     */
    @BindView(R.id.tv_city)
    TextView tvTitle;
    /**
     * Pinned copy of the tab bar, shown or hidden by onScrollChanged and by taps on the header
     * tabs.
     */
    @BindView(R.id.rl_tabs)
    View viewTabs;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_sub_channel)
    TextView tvSubChannel;
    @BindView(R.id.tv_sort)
    TextView tvSort;

    /**
     * Header copies of the three tab labels; each text and colour change is written to both the
     * pinned and the header label so the two bars match.
     */
    private TextView tvAreaHead;
    private TextView tvSubChannelHead;
    private TextView tvSortHead;
    private View headView;
    /**
     * Sent in both the header and the list URLs, and replaced by the city picker's result in
     * onActivityResult.
     */
    private String cityName;
    private String cityId;
    /**
     * Coordinates are read from spManager once in onCreateView and go into every list URL.
     */
    private float latitude;
    private float longitude;

    /**
     * At most one header request is kept: the previous one is cancelled before a new one starts,
     * and again in onDestroy.
     */
    private MerchantHeadDataTask merchantHeadDataTask;

    /**
     * The defaults domainId 0 and the subChannel literal are restored on a city change; mSortId
     * and channelId keep their current values then.
     */
    private int domainId = 0;
    private int mSortId = 3;
    private String channelId = "0";
    private String subChannel = "全部";
    /**
     * Null until the first successful header response; entry i backs shortcut slot
     * ll_channel_(i+1).
     */
    private List<HomeJumpBean> channelList;

    /**
     * In this class the first list load is started from the header success callback in
     * getMerchantHeadData.
     */
    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    /**
     * Inflates the header, keeps its three tab labels, and sends clicks on the five shortcut slots
     * and the three header tabs to this fragment's onClick.
     */
    @Override
    protected View initHeaderChildView() {
        headView = View.inflate(baseActivity, R.layout.head_merchant_list, null);
        tvAreaHead = (TextView) headView.findViewById(R.id.tv_area_head);
        tvSubChannelHead = (TextView) headView.findViewById(R.id.tv_sub_channel_head);
        tvSortHead = (TextView) headView.findViewById(R.id.tv_sort_head);
        headView.findViewById(R.id.ll_channel_1).setOnClickListener(this);
        headView.findViewById(R.id.ll_channel_2).setOnClickListener(this);
        headView.findViewById(R.id.ll_channel_3).setOnClickListener(this);
        headView.findViewById(R.id.ll_channel_4).setOnClickListener(this);
        headView.findViewById(R.id.ll_channel_5).setOnClickListener(this);
        headView.findViewById(R.id.ll_area_head).setOnClickListener(this);
        headView.findViewById(R.id.ll_sub_channel_head).setOnClickListener(this);
        headView.findViewById(R.id.ll_sort_head).setOnClickListener(this);
        return headView;
    }

    /**
     * Binds the views, reads the current city and coordinates from spManager, and wires the filter
     * panel's result callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_merchant_list, container, false);
        ButterKnife.bind(this, rootView);
        cityId = String.valueOf(spManager.curCityInfo().id);
        cityName = String.valueOf(spManager.curCityInfo().cityName);
        tvTitle.setText(cityName);
        latitude = spManager.getLatitude();
        longitude = spManager.getLongitude();
        merchantFilterView.setOnFilterResultListener(new MerchantFilterView.OnFilterResultListener() {
            @Override
            public void onFilterResult(boolean isRefresh, MerchantFilterChannel areaFilter, MerchantFilterChannel subChannelFilter, MerchantFilterChannel sortFilter) {
                tvArea.setText(areaFilter.name);
                tvAreaHead.setText(areaFilter.name);
                tvSubChannel.setText(subChannelFilter.name);
                tvSubChannelHead.setText(subChannelFilter.name);
                tvSort.setText(sortFilter.name);
                tvSortHead.setText(sortFilter.name);
                domainId = areaFilter.id;
                subChannel = subChannelFilter.name;
                mSortId = sortFilter.id;

                if (isRefresh) {
                    mProgressBar.show();
                    onRefresh();
                }
            }
        });
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads spManager directly rather than the cached latitude and longitude fields,
                // so it shows any update made since onCreateView.
                ToastUtil.toast("位置信息_lat=" + spManager.getLatitude() + "_lng=" + spManager.getLongitude());
                return true;
            }
        });
        return rootView;
    }

    /**
     * Turns off pull-to-refresh, sets 6dp white dividers and a minimum list height of the screen
     * height minus 184dp, then starts the header request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoDataText("换个筛选条件试试吧~");
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setHeaderDividersEnabled(true);
        mAdapterView.setFooterDividersEnabled(true);
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.white)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(6));
        mAdapterView.setMinimumHeight(MyApplication.screenHeight - DensityUtil.dip2px(184));
        getMerchantHeadData();
    }

    @Override
    public void onScrollChanged(int l, boolean scrollingUp, boolean scrollingDown) {
        // the pinned tab bar shows once the header tabs have scrolled out of sight
        if (mItems != null && mItems.size() > 3) {
            viewTabs.setVisibility(l < DensityUtil.dip2px(92) ? View.GONE : View.VISIBLE);
        } else {
            viewTabs.setVisibility(View.GONE);
        }
    }

    /**
     * Shows progress, replaces any running header task, and requests header data for the current
     * cityName and channelId.
     */
    private void getMerchantHeadData() {
        mProgressBar.show();
        if (merchantHeadDataTask != null) {
            merchantHeadDataTask.cancel(true);
        }
        merchantHeadDataTask = new MerchantHeadDataTask(new OnPostResultListener<MerchantHeadDataRes>() {
            @Override
            public void onPostResult(MerchantHeadDataRes result) {
                mProgressBar.dismiss();
                // On a null or failed result only the progress bar is dismissed: the filter
                // options, shortcut slots and list stay as they were and no list load starts.
                if (result != null && result.isSuccess()) {
                    merchantFilterView.setFilterData(result.domainList, result.subChannelList);
                    channelList = result.functionList;

                    // The slots are filled before the list reload so the header reflects the new
                    // channel list.
                    fillSubChannelData();

                    onRefresh();
                }
            }
        });
        merchantHeadDataTask.execute(UriUtil.getMerchantHead(cityName, channelId));
    }

    /**
     * Shows slot k with the image and name of entry k-1 when the list has that entry and hides it
     * otherwise; for 3 entries, slots 1 to 3 are visible and slots 4 and 5 are GONE. Entries past
     * the fifth are ignored, and a null or empty list leaves every slot as it was.
     */
    private void fillSubChannelData() {
        if (channelList != null && channelList.size() > 0) {
            if (channelList.size() > 0) {
                headView.findViewById(R.id.ll_channel_1).setVisibility(View.VISIBLE);
                ImageLoader.displayImage((Context) baseActivity, channelList.get(0).photoSrc, headView.findViewById(R.id.iv_channel_1));
                ((TextView) headView.findViewById(R.id.tv_channel_1)).setText(channelList.get(0).name);
            } else {
                headView.findViewById(R.id.ll_channel_1).setVisibility(View.GONE);
            }
            if (channelList.size() > 1) {
                headView.findViewById(R.id.ll_channel_2).setVisibility(View.VISIBLE);
                ImageLoader.displayImage((Context) baseActivity, channelList.get(1).photoSrc, headView.findViewById(R.id.iv_channel_2));
                ((TextView) headView.findViewById(R.id.tv_channel_2)).setText(channelList.get(1).name);
            } else {
                headView.findViewById(R.id.ll_channel_2).setVisibility(View.GONE);
            }
            if (channelList.size() > 2) {
                headView.findViewById(R.id.ll_channel_3).setVisibility(View.VISIBLE);
                ImageLoader.displayImage((Context) baseActivity, channelList.get(2).photoSrc, headView.findViewById(R.id.iv_channel_3));
                ((TextView) headView.findViewById(R.id.tv_channel_3)).setText(channelList.get(2).name);
            } else {
                headView.findViewById(R.id.ll_channel_3).setVisibility(View.GONE);
            }
            if (channelList.size() > 3) {
                headView.findViewById(R.id.ll_channel_4).setVisibility(View.VISIBLE);
                ImageLoader.displayImage((Context) baseActivity, channelList.get(3).photoSrc, headView.findViewById(R.id.iv_channel_4));
                ((TextView) headView.findViewById(R.id.tv_channel_4)).setText(channelList.get(3).name);
            } else {
                headView.findViewById(R.id.ll_channel_4).setVisibility(View.GONE);
            }
            if (channelList.size() > 4) {
                headView.findViewById(R.id.ll_channel_5).setVisibility(View.VISIBLE);
                ImageLoader.displayImage((Context) baseActivity, channelList.get(4).photoSrc, headView.findViewById(R.id.iv_channel_5));
                ((TextView) headView.findViewById(R.id.tv_channel_5)).setText(channelList.get(4).name);
            } else {
                headView.findViewById(R.id.ll_channel_5).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(baseActivity);
    }

    /**
     * Uses page 1 when no bundle is given; getDatas always supplies pageIndex. All filter fields
     * are read here, so a change made while a load runs applies only to the next load.
     */
    @Override
    public Loader<MerchantLisRes> onCreateLoader(int id, Bundle bundle) {
        int pageIndex = bundle == null ? 1 : bundle.getInt("pageIndex");
        return new MerchantListLoader(baseActivity, UriUtil.merchantList(cityName, latitude, longitude, pageIndex, channelId, subChannel, domainId, mSortId));
    }

    @Override
    protected void loadFinished(int action, MerchantLisRes result) {
        mProgressBar.dismiss();
        ArrayList<Merchant> data = new ArrayList<>();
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
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());
        getLoaderManager().restartLoader(0, bundle, this);
    }

    /**
     * Position 0 is area, 1 is sub-channel and 2 is sort; the matching tab turns pink on both bars
     * and the other two get the integral_tv colour, so setTabColor(1) colours only the sub-channel
     * labels pink.
     */
    private void setTabColor(int position) {
        tvArea.setTextColor(UIUtils.getColor(position == 0 ? R.color.pink : R.color.integral_tv));
        tvAreaHead.setTextColor(UIUtils.getColor(position == 0 ? R.color.pink : R.color.integral_tv));
        tvSubChannel.setTextColor(UIUtils.getColor(position == 1 ? R.color.pink : R.color.integral_tv));
        tvSubChannelHead.setTextColor(UIUtils.getColor(position == 1 ? R.color.pink : R.color.integral_tv));
        tvSort.setTextColor(UIUtils.getColor(position == 2 ? R.color.pink : R.color.integral_tv));
        tvSortHead.setTextColor(UIUtils.getColor(position == 2 ? R.color.pink : R.color.integral_tv));
    }

    @Override
    public void onRealItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Merchant merchant = getItems().get(i);
        Bundle bundle = new Bundle();
        bundle.putString("data", String.valueOf(merchant.id));
        goToOthers(MerchantDetailActivity.class,bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle result) {
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(result.getString("name"))) {
            cityName = result.getString("name");
            tvTitle.setText(cityName);
            subChannel = "全部";
            domainId = 0;
            getMerchantHeadData();
        }
    }

    @Override
    @OnClick({R.id.tv_city, R.id.iv_search, R.id.ll_sort, R.id.ll_area, R.id.ll_sub_channel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // While the filter panel is open, the first tap only closes it; otherwise the city
                // picker opens with request code 999 and its answer arrives in onActivityResult.
                if (merchantFilterView.isShowing) {
                    merchantFilterView.hide();
                    return;
                }
                goToOthersForResult(SelMerchantCityActivity.class, null, 999);

                break;
            // Each header tab case has no break: it scrolls the list to position 1 with a 42dp
            // offset, shows the pinned bar, then runs the matching pinned tab case.
            case R.id.ll_sort_head:
                viewTabs.setVisibility(View.VISIBLE);
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
            case R.id.ll_sort:
                // When show returns true the sort tab is highlighted; when it returns false the
                // list is reloaded instead.
                if (merchantFilterView.show(2)) {
                    setTabColor(2);
                }else{
                    onRefresh();
                }
                break;
            case R.id.ll_area_head:
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
                viewTabs.setVisibility(View.VISIBLE);
            case R.id.ll_area:
                if (merchantFilterView.show(0)) {
                    setTabColor(0);
                }else {
                    onRefresh();
                }
                break;
            case R.id.ll_sub_channel_head:
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
                viewTabs.setVisibility(View.VISIBLE);
            case R.id.ll_sub_channel:
                if (merchantFilterView.show(1)) {
                    setTabColor(1);
                }else {
                    onRefresh();
                }
                break;
            // Also closes an open panel first; otherwise the search screen receives cityName under
            // the key "type".
            case R.id.iv_search:
                if (merchantFilterView.isShowing) {
                    merchantFilterView.hide();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", cityName);
                goToOthers(MerchantSearchActivity.class, bundle);
                break;
            // For entries whose type equals 22, channelId takes the entry's content and both the
            // header and the list reload, and the header callback calls onRefresh again once it
            // returns. Any other type goes to PageJumpHelp.directJump with the entry's type and
            // content.
            case R.id.ll_channel_1:
                if (channelList.size() > 0) {
                    if (channelList.get(0).type == 22) {
                        channelId = channelList.get(0).content;
                        getMerchantHeadData();
                        onRefresh();
                    } else {
                        PageJumpHelp.directJump(baseActivity, channelList.get(0).type, channelList.get(0).content);
                    }
                }
                break;
            case R.id.ll_channel_2:
                if (channelList.size() > 1) {
                    if (channelList.get(1).type == 22) {
                        channelId = channelList.get(1).content;
                        getMerchantHeadData();
                        onRefresh();
                    } else {
                        PageJumpHelp.directJump(baseActivity, channelList.get(1).type, channelList.get(1).content);
                    }
                }
                break;
            case R.id.ll_channel_3:
                if (channelList.size() > 2) {
                    if (channelList.get(2).type == 22) {
                        channelId = channelList.get(2).content;
                        getMerchantHeadData();
                        onRefresh();
                    } else {
                        PageJumpHelp.directJump(baseActivity, channelList.get(2).type, channelList.get(2).content);
                    }
                }
                break;
            case R.id.ll_channel_4:
                if (channelList.size() > 3) {
                    if (channelList.get(3).type == 22) {
                        channelId = channelList.get(3).content;
                        getMerchantHeadData();
                        onRefresh();
                    } else {
                        PageJumpHelp.directJump(baseActivity, channelList.get(3).type, channelList.get(3).content);
                    }
                }
                break;
            case R.id.ll_channel_5:
                if (channelList.size() > 4) {
                    if (channelList.get(4).type == 22) {
                        channelId = channelList.get(4).content;
                        getMerchantHeadData();
                        onRefresh();
                    } else {
                        PageJumpHelp.directJump(baseActivity, channelList.get(4).type, channelList.get(4).content);
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (merchantFilterView.isShowing) {
            merchantFilterView.hide();
        }
    }

    @Override
    public boolean onBackPressed() {
        // consume the back press while the filter panel is open
        if (merchantFilterView.isShowing) {
            merchantFilterView.hide();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        if (merchantHeadDataTask != null) {
            merchantHeadDataTask.cancel(true);
        }
        super.onDestroy();
    }
}
