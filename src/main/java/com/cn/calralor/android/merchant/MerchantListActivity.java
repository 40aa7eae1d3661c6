/*
 * Lists the merchants of the stored current city, filtered by channel, sub-channel, area and sort
 * order. After creation it fetches header data with a task: area and sub-channel filter options
 * plus up to five shortcut entries. Merchants are then paged through loader 0, whose URL is built
 * from the current filter fields, so changing a field and calling onRefresh reloads with the new
 * filters. Two copies of the filter tab labels exist, one pinned above the list and one inside the
 * list header. The filter view's listener keeps both copies and the fields in step. The pinned
 * copy is shown once the list scrolls far enough.
 */
package com.cn.calralor.android.merchant;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.android.merchant.adapter.MerchantListAdapter;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.android.merchant.entity.MerchantFilterChannel;
import com.cn.calralor.android.merchant.entity.MerchantHeadDataRes;
import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseObservableListActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.MerchantHeadDataTask;
import com.cn.calralor.loader.MerchantListLoader;
import com.cn.calralor.utils.ConfigManager;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MerchantFilterView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 商家列表
 */
public class MerchantListActivity extends BaseObservableListActivity<Merchant, MerchantLisRes> {


    /**
     * These are launch bundle keys; initIntentData reads CHANNEL, SUB_CHANNEL, DOMAIN_ID and
     * SORT_ID.
     */
    public static final String CHANNEL = "channel";
    public static final String CHANNEL_DATA = "channel_data";

    public static final String SUB_CHANNEL = "sub_channel";//子频道
    public static final String DOMAIN_ID = "domain_id";//地区
    public static final String SORT_ID = "sort_id"; //排序

    public static final String CITY_NAME = "city_name";//城市

    /**
     * The local file of the city's merchant filters, the one ConfigManager checks and reads.
     */
    public static String getFilterFilePath(String cityId) {
        // The file name is the city id followed by ConfigManager.MERCHANT_FILTER_PATH, inside the
        // download directory. For example, city "10" gives "10" plus that suffix.
        return new File(FileCacheUtil.getDownloadFilePath(), cityId + ConfigManager.MERCHANT_FILTER_PATH).getAbsolutePath();
    }


    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_sub_channel)
    TextView tvSubChannel;
    @BindView(R.id.tv_sort)
    TextView tvSort;


    /**
     * These are header copies of the pinned tab labels, created in initHeaderChildView. Every
     * label or colour change is applied to both copies.
     */
    private TextView tvAreaHead;
    private TextView tvSubChannelHead;
    private TextView tvSortHead;


    @BindView(R.id.filter_view)
    MerchantFilterView merchantFilterView;

    @BindView(R.id.tv_city)
    TextView tvTitle;

    @BindView(R.id.rl_tabs)
    View viewTabs;

    private String cityId;//当前城市id
    private String cityName;

    private float latitude; // 纬度
    private float longitude; // 经度

    private String channelId; //当前频道id
    private int domainId; //选择地区id
    private String subChannel; //子频道
    private int mSortId;

    private View headView;


    private MerchantHeadDataTask merchantHeadDataTask;
    /**
     * This field is filled only when the header data request succeeds.
     */
    private List<HomeJumpBean> channelList;


    @Override
    protected void initIntentData(Bundle b) {
        // Defaults when keys are absent: channel "0", sub-channel "全部", area 0 and sort 3.
        channelId = b.getString(CHANNEL, "0");
        subChannel = b.getString(SUB_CHANNEL, "全部");
        domainId = b.getInt(DOMAIN_ID, 0);
        mSortId = b.getInt(SORT_ID,3);
    }

    @Override
    protected View initHeaderChildView() {

        headView = View.inflate(this, R.layout.head_merchant_list, null);

        tvAreaHead = (TextView) headView.findViewById(R.id.tv_area_head);
        tvSubChannelHead = (TextView) headView.findViewById(R.id.tv_sub_channel_head);
        tvSortHead = (TextView) headView.findViewById(R.id.tv_sort_head);

        // All five shortcut slots and the three header tabs send their clicks to onClick.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
        ButterKnife.bind(this);

        // The city name, not the id, is what the header and merchant list URLs use.
        cityId = String.valueOf(spManager.curCityInfo().id);
        cityName = String.valueOf(spManager.curCityInfo().cityName);
        tvTitle.setText(cityName);
        latitude = spManager.getLatitude();
        longitude = spManager.getLongitude();

        // Each filter change updates both label copies and the fields that onCreateLoader reads
        // into the URL. The sub-channel is stored by name, while the area and sort are stored by
        // id.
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


                // When isRefresh is false, only the labels and fields change, and the new values
                // take effect on the next load.
                if (isRefresh) {
                    onRefresh();
                }
            }
        });

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Rows are separated by 6 dp white dividers.
        mAdapterView.setHeaderDividersEnabled(true);
        mAdapterView.setFooterDividersEnabled(true);
        mAdapterView.setDivider(new ColorDrawable(UIUtils.getColor(R.color.white)));
        mAdapterView.setDividerHeight(DensityUtil.dip2px(this, 6));


        getMerchantHeadData();
    }

    @Override
    public void onScrollChanged(int l, boolean firstScroll, boolean dragging) {


        // The pinned tabs appear once l reaches 92 dp in pixels (about 276 px at density 3) and
        // are hidden below that.
        if (l >= DensityUtil.dip2px(92)) {
            viewTabs.setVisibility(View.VISIBLE);
        } else {
            viewTabs.setVisibility(View.GONE);
        }
    }

    private void getMerchantHeadData() {
        merchantHeadDataTask = new MerchantHeadDataTask(new OnPostResultListener<MerchantHeadDataRes>() {
            @Override
            public void onPostResult(MerchantHeadDataRes result) {

                // The progress bar is dismissed whatever the outcome. On failure, the filter view
                // gets no options and the shortcut slots are left as laid out.
                mProgressBar.dismiss();

                if (result != null && result.isSuccess()) {
                    merchantFilterView.setFilterData(result.domainList, result.subChannelList);

                    channelList = result.functionList;
                    fillSubChannelData();
                }

            }
        });


        // The header request depends on cityName and channelId, and the progress bar is shown
        // right after the task starts.
        merchantHeadDataTask.execute(UriUtil.getMerchantHead(cityName, channelId));


        mProgressBar.show();
    }


    private void fillSubChannelData() {

        // An empty or missing list returns before any slot's visibility is touched.
        if (channelList == null || channelList.size() <= 0) {
            return;
        }

        // Slot i (counting from 1) is shown and filled when the list has at least i entries,
        // otherwise hidden. For example, 3 entries fill slots 1 to 3 and hide slots 4 and 5.
        // Entries past the fifth are ignored.
        if (channelList.size() > 0) {
            headView.findViewById(R.id.ll_channel_1).setVisibility(View.VISIBLE);
            ImageLoader.displayImage((Context) this, channelList.get(0).photoSrc, (View) headView.findViewById(R.id
                    .iv_channel_1));
            ((TextView) headView.findViewById(R.id.tv_channel_1)).setText(channelList.get(0).name);
        } else {
            headView.findViewById(R.id.ll_channel_1).setVisibility(View.GONE);
        }

        if (channelList.size() > 1) {
            headView.findViewById(R.id.ll_channel_2).setVisibility(View.VISIBLE);
            ImageLoader.displayImage((Context) this, channelList.get(1).photoSrc, (View) headView.findViewById(R.id
                    .iv_channel_2));
            ((TextView) headView.findViewById(R.id.tv_channel_2)).setText(channelList.get(1).name);
        } else {
            headView.findViewById(R.id.ll_channel_2).setVisibility(View.GONE);
        }

        if (channelList.size() > 2) {
            headView.findViewById(R.id.ll_channel_3).setVisibility(View.VISIBLE);
            ImageLoader.displayImage((Context) this, channelList.get(2).photoSrc, (View) headView.findViewById(R.id
                    .iv_channel_3));
            ((TextView) headView.findViewById(R.id.tv_channel_3)).setText(channelList.get(2).name);
        } else {
            headView.findViewById(R.id.ll_channel_3).setVisibility(View.GONE);
        }

        if (channelList.size() > 3) {
            headView.findViewById(R.id.ll_channel_4).setVisibility(View.VISIBLE);
            ImageLoader.displayImage((Context) this, channelList.get(3).photoSrc, (View) headView.findViewById(R.id
                    .iv_channel_4));
            ((TextView) headView.findViewById(R.id.tv_channel_4)).setText(channelList.get(3).name);
        } else {
            headView.findViewById(R.id.ll_channel_4).setVisibility(View.GONE);
        }

        if (channelList.size() > 4) {
            headView.findViewById(R.id.ll_channel_5).setVisibility(View.VISIBLE);
            ImageLoader.displayImage((Context) this, channelList.get(4).photoSrc, (View) headView.findViewById(R.id.iv_channel_5));
            ((TextView) headView.findViewById(R.id.tv_channel_5)).setText(channelList.get(4).name);
        } else {
            headView.findViewById(R.id.ll_channel_5).setVisibility(View.GONE);
        }
    }


    @Override
    protected BaseListAdapter<Merchant> getAdapter() {
        return new MerchantListAdapter(this);
    }


    @Override
    public Loader<MerchantLisRes> onCreateLoader(int arg0, Bundle bundle) {
        // Page 1 is used when the loader is created without a bundle.
        int index = 1;

        if (null != bundle) {
            index = bundle.getInt("pageIndex");
        }

        return new MerchantListLoader(this, UriUtil.merchantList(cityName, latitude, longitude, index,
                channelId, subChannel, domainId, mSortId));
    }

    @Override
    protected void loadFinished(int action, MerchantLisRes result) {
        mProgressBar.dismiss();

        List<Merchant> data = new ArrayList<>();

        // Resetting the total to 0 first means a failed or null result leaves no further pages.
        setTotalPages(0);

        if (result != null && result.isSuccess()) {
            setTotalPages(result.pageTotal);
            if (result.merchantList != null) {
                data.addAll(result.merchantList);
            }
        } else {
            // A failed or null result goes to ToastUtil, and an empty batch is still passed to
            // setDatas below.
            ToastUtil.toast(result);
        }


        setDatas(data);
    }


    @Override
    protected void getDatas() {


        Bundle bundle = new Bundle();
        bundle.putInt("pageIndex", getPageIndex());

        getSupportLoaderManager().restartLoader(0, bundle, this);
    }


    /**
     * taPos 0, 1 and 2 select area, sub-channel and sort. The selected tab turns pink in both
     * copies and the others use integral_tv.
     */
    private void setTabColor(int taPos) {
        tvArea.setTextColor(UIUtils.getColor((taPos == 0) ? R.color.pink : R.color.integral_tv));
        tvAreaHead.setTextColor(UIUtils.getColor((taPos == 0) ? R.color.pink : R.color.integral_tv));
        tvSubChannel.setTextColor(UIUtils.getColor((taPos == 1) ? R.color.pink : R.color.integral_tv));
        tvSubChannelHead.setTextColor(UIUtils.getColor((taPos == 1) ? R.color.pink : R.color.integral_tv));
        tvSort.setTextColor(UIUtils.getColor((taPos == 2) ? R.color.pink : R.color.integral_tv));
        tvSortHead.setTextColor(UIUtils.getColor((taPos == 2) ? R.color.pink : R.color.integral_tv));
    }


    @Override
    public void onRealItemClick(AdapterView<?> arg0, View arg1, int realPosition, long arg3) {
        // realPosition indexes getItems() directly.
        Merchant merchant = getItems().get(realPosition);


        Bundle bundle = new Bundle();
        // The merchant id is passed as a string under "data".
        bundle.putString("data", String.valueOf(merchant.id));

        goToOthers(MerchantDetailActivity.class, bundle);
    }

    @OnClick({R.id.tv_city, R.id.title_left_icon, R.id.iv_search, R.id.ll_area, R.id.ll_sub_channel, R.id.ll_sort})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_city:
                // Opens the city picker with request code 999.
                goToOthersForResult(SelMerchantCityActivity.class, null, 999);
                break;

            case R.id.title_left_icon:
                // Back first closes an open filter panel, and only finishes the screen when none
                // is showing.
                if (merchantFilterView.isShowing)
                    merchantFilterView.hide();
                else
                    finish();
                break;
            case R.id.iv_search:

                Bundle bundle = new Bundle();
                bundle.putString("type", cityName);
                goToOthers(MerchantSearchActivity.class, bundle);
                break;

            // header tabs scroll the list first, then open the same filter as the pinned tabs
            case R.id.ll_area_head:
                // Header tabs scroll row 1 to 42 dp from the top and show the pinned tabs. They
                // then fall through, with no break, to the matching pinned-tab case.
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
                viewTabs.setVisibility(View.VISIBLE);
            case R.id.ll_area:
                merchantFilterView.show(0);
                setTabColor(0);
                break;

            case R.id.ll_sub_channel_head:
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
                viewTabs.setVisibility(View.VISIBLE);
            case R.id.ll_sub_channel:
                merchantFilterView.show(1);
                setTabColor(1);
                break;

            case R.id.ll_sort_head:
                // The same steps as the other header tabs, in the opposite order, with the same
                // result.
                viewTabs.setVisibility(View.VISIBLE);
                mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(42));
            case R.id.ll_sort:
                merchantFilterView.show(2);
                setTabColor(2);
                break;
            case R.id.ll_channel_1:

                if (channelList.size() > 0) {
                    // An entry of type 22 replaces channelId with its content and reloads this
                    // list. Any other type is passed, with its content, to
                    // PageJumpHelp.directJump. Slots 2 to 5 repeat this for indices 1 to 4.
                    if(channelList.get(0).type==22){
                        channelId = channelList.get(0).content;
                        onRefresh();
                    }else {
                        PageJumpHelp.directJump(this,channelList.get(0).type,channelList.get(0).content);
                    }
                }

                break;
            case R.id.ll_channel_2:
                if (channelList.size() > 1) {
                    if(channelList.get(1).type==22){
                        channelId = channelList.get(1).content;
                        onRefresh();
                    }else {
                        PageJumpHelp.directJump(this,channelList.get(1).type,channelList.get(1).content);
                    }
                }

                break;
            case R.id.ll_channel_3:
                if (channelList.size() > 2) {
                    if(channelList.get(2).type==22){
                        channelId = channelList.get(2).content;
                        onRefresh();
                    }else {
                        PageJumpHelp.directJump(this,channelList.get(2).type,channelList.get(2).content);
                    }
                }
                break;
            case R.id.ll_channel_4:
                if (channelList.size() > 3) {
                    if(channelList.get(3).type==22){
                        channelId = channelList.get(3).content;
                        onRefresh();
                    }else {
                        PageJumpHelp.directJump(this,channelList.get(3).type,channelList.get(3).content);
                    }
                }
                break;
            case R.id.ll_channel_5:
                if (channelList.size() > 4) {
                    if(channelList.get(4).type==22){
                        channelId = channelList.get(4).content;
                        onRefresh();
                    }else {
                        PageJumpHelp.directJump(this,channelList.get(4).type,channelList.get(4).content);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the header fetch if one was started, before the base teardown runs.
        if (merchantHeadDataTask != null) {
            merchantHeadDataTask.cancel(true);
        }

        super.onDestroy();
    }
}
