/*
 * Shows the detail screen for one outing event. It loads the event named by the "id" extra through
 * a loader and fills three sections from the result: the event itself (photo pager, tags and
 * sign-up button), its host store (with a favourite toggle) and a horizontal list of travel notes.
 * A load is started in onPostCreate, again by loadData, and again whenever a
 * RefreshTravelPartyDetail event arrives on the event bus. Results arrive in loadFinished, which
 * stores travelPartyInfo and storeIntro for the click handlers to read later. The bus registration
 * made in onCreate is undone in onDestroy, which also dismisses the station popup and cancels a
 * pending favourite request.
 */
package com.cn.calralor.android.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.merchant.MerchantMapActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.DesignerDetailActivity;
import com.cn.calralor.android.shopping.entity.GoodsStore;
import com.cn.calralor.android.travel.adapter.TravelPartyTravelsAdapter;
import com.cn.calralor.android.travel.entity.TravelPartyDetailRes;
import com.cn.calralor.android.travelnotes.CreateTracelNotesActivity;
import com.cn.calralor.android.travelnotes.TravelsDetailActivity;
import com.cn.calralor.android.travelnotes.entity.TravelsInfo;
import com.cn.calralor.android.travelnotes.event.RefreshTravelPartyDetail;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.dialog.TravelPartyStationPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.TravelPartyStation;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.TravelPartyDetailLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.AutoScrollViewPager;
import com.cn.calralor.view.ExpandableTextView;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.telravan.stats.StatsManager;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出游聚会详情页面.
 */
public class TravelPartyDetailActivity extends BaseLoadActivity<TravelPartyDetailRes> {

    /**
     * URL of the common-questions page from the last successful result. When it is empty the
     * notice entry is hidden and tapping it does nothing.
     */
    private String commonProblemUrl;    //常见问题
    /**
     * First entry of the result's storeList. It stays null when that list is null or empty;
     * fillStoreIntro then hides the store section and the store click cases do nothing.
     */
    private GoodsStore storeIntro;
    private TravelPartyTravelsAdapter travelsAdapter;
    public List<TravelsInfo> travelsList;
    private String id;
    /**
     * Holds the favourite request started in collect so that onDestroy can cancel it.
     */
    private BaseRequestTask collectTask;
    /**
     * First entry of the result's juhuiList, or null until a result with a non-null first entry
     * arrives. The click handlers that read it check it for null first.
     */
    private TravelPartyDetailRes.TravelPartyInfo travelPartyInfo;
    /**
     * Set when the event's travelType is 1. It makes an address tap open the station popup instead
     * of the map.
     */
    private boolean isBusParty;
    /**
     * Created on the first address tap of a bus event and reused afterwards. It keeps the station
     * list it was given at that time.
     */
    private TravelPartyStationPop stationPop;

    /**
     * Boarding stations from the result, stored only for bus events (travelType 1).
     */
    private List<TravelPartyStation> mStationList;

    @BindView(R.id.viewpager)
    AutoScrollViewPager viewpager;
    @BindView(R.id.fl_tag)
    TagFlowLayout flTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime; // 活动日期/时间段
    @BindView(R.id.tv_join_num)
    TextView tvJoinNum;  // 已参与人数
    @BindView(R.id.tv_left_num)
    TextView tvLeftNum;  // 剩余人数
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_intro)
    ExpandableTextView tvIntro;  // 活动描述
    @BindView(R.id.tv_price_info)
    ExpandableTextView tvPriceInfo;   // 活动费用说明
    @BindView(R.id.rl_see_detail)
    RelativeLayout rlSeeDetail;  // 显示活动详情，即打开活动详情页面
    @BindView(R.id.tv_see_detail)
    TextView tvSeeDetail;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;  // 截止报名、我要报名、编辑游记

    @BindView(R.id.ll_store)
    View llStore;
    @BindView(R.id.iv_icon)
    ImageView ivStoreIcon;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;   // 活动主办方名称
    @BindView(R.id.tv_store_title)
    TextView tvStoreTitle;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_store_intro)
    TextView tvStoreIntro;  // 活动主办方介绍
    @BindView(R.id.ll_store_image)
    View llStoreImage;
    @BindView(R.id.iv_image_1)
    ImageView imageView1;
    @BindView(R.id.iv_image_2)
    ImageView imageView2;
    @BindView(R.id.iv_image_3)
    ImageView imageView3;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_travels)
    TextView tvTravels;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_notice)
    TextView tvCommonNotice;


    @BindView(R.id.title_center_text)
    TextView titleCenterText;

    @BindView(R.id.title_right_iv)
    ImageView titleRightIv;

    /**
     * Always true here, so the StatsManager events in onResume and on sign-up are always sent.
     */
    @Override
    public boolean isSDMAEPageStatistics() {
        return true;
    }

    @Override
    public String getChineseName() {
        return "活动详情";
    }


    @Override
    public boolean isChangeViewStatus() {
        return super.isChangeViewStatus();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // Event id from the launching extras. It is used in the loader URL and passed on to
        // sign-up, note editing and the detail web page.
        id = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_party_detail);
        ButterKnife.bind(this);
        // Needed for onEventMainThread to receive refresh events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        titleCenterText.setText("活动详情");
        titleRightIv.setVisibility(View.VISIBLE);
        titleRightIv.setImageResource(R.drawable.icon_share);
        // Travel notes scroll sideways, and nested scrolling is turned off for the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts the first load after the views are bound. restartLoader with id 0 replaces any
        // earlier loader with that id, and loadData and the refresh event reuse the same call.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll resumes only when the loaded event has more than one photo; onPause stops it
        // again.
        if (travelPartyInfo != null && travelPartyInfo.photoSrc != null && travelPartyInfo.photoSrc.length > 1) {
            viewpager.startAutoScrollTask();
        }
        if (isSDMAEPageStatistics()) {
            StatsManager.onEvent(this, "traveldetails");
        }
        MobclickAgent.onEvent(this, "activity_details");
    }

    @Override
    public void onPause() {
        super.onPause();
        viewpager.stopAutoScrollTask();
    }

    @Override
    public Loader<TravelPartyDetailRes> onCreateLoader(int loaderId, Bundle args) {
        // The request URL combines the event id with the id of the user held by spManager.
        return new TravelPartyDetailLoader(this, UriUtil.getTravelDetail(id, spManager.getUser().id));
    }

    @Override
    public void loadData() {
        super.loadData();

        // The progress bar shown here is dismissed in loadFinished, whatever the outcome.
        mProgressBar.show();
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, TravelPartyDetailRes result) {
        mProgressBar.dismiss();
        // On failure the whole result, possibly null, is handed to ToastUtil for the message.
        if (result != null && result.isSuccess()) {
            // Only the first event in juhuiList is used. If the list is missing or empty, the
            // event section keeps whatever it showed before.
            if (result.juhuiList != null && result.juhuiList.size() > 0 && result.juhuiList.get(0) != null) {
                this.travelPartyInfo = result.juhuiList.get(0);
                // travelType 1 marks a bus event; the station list is kept only in that case.
                if (travelPartyInfo.travelType == 1) {
                    isBusParty = true;
                    mStationList = result.stationList;
                }
                fillPartyInfoLayout();
            }
            if (result.storeList != null && result.storeList.size() > 0) {
                this.storeIntro = result.storeList.get(0);
            }
            // Called even when storeIntro is null, so that the store views get hidden.
            fillStoreIntro();
            this.travelsList = result.travelsList;
            fillTravelsList();
            // Example: a consultCount of 3 gives the label "宠友咨询(3)".
            tvComment.setText("宠友咨询(" + result.consultCount + ")");

            commonProblemUrl = result.commonProblemUrl;
            // Only hides the entry. The entry stays visible as long as a URL is present.
            if (TextUtils.isEmpty(commonProblemUrl)) {
                tvCommonNotice.setVisibility(View.GONE);
            }
        }else{
            ToastUtil.toast(result);
        }

    }

    // 填充聚会信息布局
    private void fillPartyInfoLayout() {

        if (travelPartyInfo != null) {
            // A null photo array is swapped for an empty one, so the adapter always gets a list.
            viewpager.setAdapter(new ShopImgAdapter(Arrays.asList(travelPartyInfo.photoSrc != null ? travelPartyInfo.photoSrc : new String[0])));

            if (travelPartyInfo.photoSrc != null && travelPartyInfo.photoSrc.length > 1) {
                viewpager.startAutoScrollTask();
            }
            // 设置标签
            if (travelPartyInfo.tag != null && travelPartyInfo.tag.length > 0) {
                // Clears tag views from an earlier load before the new adapter builds its own.
                flTag.removeAllViews();
                flTag.setAdapter(new TagAdapter<String>(travelPartyInfo.tag) {

                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        RTextView itemView = new RTextView(getThisActivity());
                        // Each tag is a pill: 12dp side padding, 2.4dp vertical padding and a 12dp
                        // corner radius, converted to pixels by dip2px.
                        itemView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(2.4f), DensityUtil.dip2px(12), DensityUtil.dip2px(2.4f));
                        itemView.setTextSize(11.2f);
                        itemView.setTextColor(0xff666666);
                        itemView.setBackgroundColorNormal(0xfff4f4f4);
                        itemView.setCornerRadius(DensityUtil.dip2px(12));
                        itemView.setText(o);
                        return itemView;
                    }

                });

            }

            tvName.setText(travelPartyInfo.name);
            tvTime.setText(travelPartyInfo.timeTag);
            //设置已有多少人参加（人数用不同颜色）
            SpannableString spannableString = new SpannableString("已有" + travelPartyInfo.joinCount + "人参加");
            // The span covers only the digits. The text starts with the two characters "已有", so
            // for a joinCount of 15 the span runs from index 2 to 4 and colours "15".
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 2, String.valueOf(travelPartyInfo.joinCount).length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvJoinNum.setText(spannableString);
            //设置剩余名额
            if (travelPartyInfo.leftCount > 0 && travelPartyInfo.leftCount <= 5) {
                tvLeftNum.setText("仅剩" + travelPartyInfo.leftCount + "个名额");
            }

            tvAddress.setText(travelPartyInfo.address);
            tvIntro.setText(travelPartyInfo.activityIntro);
            tvPriceInfo.setText(travelPartyInfo.priceIntro);
            // With no detail URL, the row that opens the detail web page is hidden.
            if (TextUtils.isEmpty(travelPartyInfo.detailUrl)) {
                rlSeeDetail.setVisibility(View.GONE);
            }
            // 活动状态

            if (travelPartyInfo.status == 1) {
                tvSignUp.setText("编辑游记");

            } else if (travelPartyInfo.status == 2) {
                tvSignUp.setText("我要报名");
            } else {
                tvSignUp.setBackgroundColor(0xf2d9d9d9);
                tvSignUp.setText("截止报名");
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);

            }

        }
    }

    // 填充商家信息布局
    private void fillStoreIntro() {
        // Without a store, the section title, the store card and the intro are all hidden.
        if (storeIntro == null) {
            tvStore.setVisibility(View.GONE);
            llStore.setVisibility(View.GONE);
            tvStoreIntro.setVisibility(View.GONE);

        } else {
            ImageLoader.displayImage(getThisActivity(), storeIntro.headPic, ivStoreIcon);
            tvStoreName.setText(storeIntro.name);
            tvStoreTitle.setText(storeIntro.title);
            tvStoreIntro.setText(storeIntro.intro);
            // Up to three photos fill the three image views in order, and photos past the third
            // are ignored. The photo row is made visible only when there is at least one photo.
            if (storeIntro.photoList != null) {
                if (storeIntro.photoList.length > 0) {
                    llStoreImage.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(getThisActivity(), storeIntro.photoList[0], imageView1);

                }
                if (storeIntro.photoList.length > 1) {
                    ImageLoader.displayImage(getThisActivity(), storeIntro.photoList[1], imageView2);

                }
                if (storeIntro.photoList.length > 2) {
                    ImageLoader.displayImage(getThisActivity(), storeIntro.photoList[2], imageView3);
                }
            }


            // setCollectData dereferences storeIntro, so it is called only in this non-null
            // branch.
            setCollectData();
        }
    }

    private void fillTravelsList() {
        // The notes title and list are shown only for a non-empty list.
        if (travelsList != null && travelsList.size() > 0) {
            tvTravels.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter and its click listener are created once. Later loads only swap its data
            // and notify it.
            if (travelsAdapter == null) {
                travelsAdapter = new TravelPartyTravelsAdapter(this);
                travelsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<TravelsInfo>() {
                    @Override
                    public void onClickItemView(int position, TravelsInfo data, View view, boolean isViewReplace) {
                        // isViewReplace selects the target. When true, the note's detail page
                        // opens; when false, the author's dynamic page opens with the userId under
                        // the key "data".
                        if (isViewReplace) {
                            TravelsDetailActivity.start(getThisActivity(), data.userId, data.id);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("data", data.userId);
                            goToOthers(UserDynamicActivity.class, bundle);
                        }
                    }
                });
                travelsAdapter.setDatas(travelsList);
                recyclerView.setAdapter(travelsAdapter);
            } else {
                travelsAdapter.setDatas(travelsList);
                travelsAdapter.notifyDataSetChanged();
            }

        } else {
            // 游记数据为空时，隐藏游记模块
            tvTravels.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the favourite state and count of storeIntro. It is called after a load and after a
     * favourite request succeeds, and it needs storeIntro to be non-null.
     */
    void setCollectData() {
        // A collected value of 1 shows the favourited icon; any other value shows the plain icon.
        if (storeIntro.collected == 1) {
            tvCollect.setBackgroundResource(R.drawable.icon_store_has_collected);
        } else {
            tvCollect.setBackgroundResource(R.drawable.icon_store_collected);
        }

        String countStr;
        // Counts of 10000 and above are shown in units of 万 with at most one decimal. For example,
        // 12345 / 10000.0 = 1.2345 formats as "1.2", giving "1.2万人", while 20000 gives "2万人"
        // because "#.#" drops a trailing zero.
        if (storeIntro.collectCount < 10000) {
            countStr = String.valueOf(storeIntro.collectCount);
        } else {
            countStr = new DecimalFormat("#.#").format(storeIntro.collectCount / 10000.0) + "万";
        }

        tvCollect.setText(countStr + "人");
    }


    /**
     * Toggles the favourite state of storeIntro on the server. The click handler calls it only for
     * a logged-in user.
     */
    void collect() {
        // The callback dismisses this progress bar whether the request succeeds or fails.
        mProgressBar.show();
        collectTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                // Local state flips only after the server reports success. On cancel the count is
                // lowered only while it is above 0, so it never drops below 0 from here.
                if (result != null && result.isSuccess()) {
                    // Local state flips only after the server reports success. On cancel the count
                    // is lowered only while above 0, so it never drops below 0 from here.
                    if (storeIntro.collected == 0) {
                        storeIntro.collected = 1;
                        storeIntro.collectCount += 1;
                    } else {
                        storeIntro.collected = 0;
                        if (storeIntro.collectCount > 0) {
                            storeIntro.collectCount -= 1;
                        }
                    }
                    setCollectData();
                }else{
                    ToastUtil.toast(result);
                }
            }
        });
        // The current collected value picks the request: 0 adds the favourite, anything else
        // cancels it. The callback then flips the value to match.
        if (storeIntro.collected == 0) {
            collectTask.execute(UriUtil.collectStore(spManager.getUser().id, storeIntro.id));
        } else {
            collectTask.execute(UriUtil.cancelCollectStore(spManager.getUser().id, storeIntro.id));
        }
    }

    @Override
    @OnClick({R.id.title_left_icon, R.id.title_right_iv, R.id.tv_collect, R.id.tv_comment, R.id.rl_address, R.id.ll_store, R.id.tv_store_intro, R.id.ll_store_image, R.id.tv_sign_up, R.id.tv_notice, R.id.rl_see_detail, R.id.tv_travels})
    public void onClick(View view) {
        // One handler serves every view bound by @OnClick above.
        switch (view.getId()) {

            case R.id.title_left_icon:
                finish();
                break;
            case R.id.title_right_iv:
                // Sharing waits for loaded event info. It uses the first photo as the image, or ""
                // when there are no photos.
                if (travelPartyInfo != null) {
                    new SharePopupWindow(this, titleRightIv, travelPartyInfo.name, travelPartyInfo.activityIntro,
                            travelPartyInfo.photoSrc != null && travelPartyInfo.photoSrc.length > 0 ? travelPartyInfo.photoSrc[0] : "",
                            UriUtil.shareTravelParty(travelPartyInfo.id), "出游聚会"
                    ).show();
                }
                break;
            case R.id.tv_collect:
                // Adding a favourite needs a logged-in user; otherwise the login screen opens.
                if (spManager.isLogin()) {
                    collect();
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_comment:
                if (travelPartyInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(travelPartyInfo.id));
                    goToOthers(TravelPartyCommentListActivity.class, bundle);
                }
                break;
            case R.id.rl_address:
                // A bus event shows its stations in a popup below the title bar. Other events open
                // the map with the address and its coordinates.
                if (isBusParty) {
                    if (stationPop == null) {
                        stationPop = new TravelPartyStationPop(this, titleCenterText, mStationList);
                    }
                    stationPop.showAtBelow(findViewById(R.id.title_travel_party_detail));
                } else {
                    if (travelPartyInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("address", travelPartyInfo.address);
                        bundle.putDouble("latitude", travelPartyInfo.latitude);
                        bundle.putDouble("longitude", travelPartyInfo.longitude);
                        goToOthers(MerchantMapActivity.class, bundle);
                    }

                }
                break;
            case R.id.ll_store:
            case R.id.tv_store_intro:
            case R.id.ll_store_image:
                // The store card, the intro and the photo row all open the same store page, with
                // the store id and storeType.
                if (storeIntro != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", storeIntro.id);
                    bundle.putInt("type", storeIntro.storeType);
                    goToOthers(DesignerDetailActivity.class, bundle);
                }
                break;
            case R.id.tv_sign_up:
                // The tap is recorded before any check, with the button's current label sent as
                // "type".
                if (isSDMAEPageStatistics()) {
                    StatsManager.onEvent(this, "travelregistration");
                }
                Map<String, String> map = new HashMap<>();
                map.put("type", tvSignUp.getText().toString());
                MobclickAgent.onEvent(this, "activity_sign_up", map);

                if (travelPartyInfo != null) {

                    // Both branches pass this page's own event id. Editing notes additionally
                    // needs a completed profile, and a dialog is shown when it is missing. A
                    // status other than 1 or 2 does nothing here.
                    if (spManager.isLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        if (travelPartyInfo.status == 1) {// 编辑游记
                            if (!spManager.isInfoCompleted()) {
                                new ToComplateInfoDialog(getThisActivity()).show();
                            } else {
                                goToOthers(CreateTracelNotesActivity.class, bundle);
                            }

                        } else if (travelPartyInfo.status == 2) {  // 报名
                            goToOthers(JoinTravelPartyActivity.class, bundle);

                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }

                break;
            case R.id.tv_notice:
                // Skips the tap when no URL came with the last result.
                if (!TextUtils.isEmpty(commonProblemUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", commonProblemUrl);
                    goToOthers(WebUrlActivity.class, bundle);
                }
                break;
            case R.id.rl_see_detail:
                if (travelPartyInfo != null) {
                    // Opens the event's detail web page with the event name as title, sharing flag
                    // 1, and the event id and status so the page can handle sign-up.
                    Intent intent = new Intent(this, WebUrlActivity.class);
                    intent.putExtra("webUrl", travelPartyInfo.detailUrl);
                    intent.putExtra("isTitle", travelPartyInfo.name);
                    intent.putExtra("isShare", 1);
                    intent.putExtra("isTravelParty", true);
                    intent.putExtra("travelPartyId", id);
                    intent.putExtra("travelPartyStatus", travelPartyInfo.status);
                    startActivity(intent);
                }
                break;

            case R.id.tv_travels:
                if (travelPartyInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(travelPartyInfo.id));
                    goToOthers(TravelsListActivity.class, bundle);
                }
                break;
        }
    }

    // 收到刷新事件后重新加载活动详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTravelPartyDetail refreshTravelPartyDetail) {
        // Reloads the event with the same loader id. The result comes back through loadFinished,
        // but no progress bar is shown for this load.
        getSupportLoaderManager().restartLoader(0, null, this);

    }

    @Override
    protected void onDestroy() {

        // The isRegistered check keeps unregister from running when the activity is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (stationPop != null) {
            stationPop.dismiss();
        }

        if (collectTask != null) {
            // collectTask is non-null only after collect has run, so this cancels the last
            // favourite request started.
            collectTask.cancel(true);
        }

        super.onDestroy();
    }


}
