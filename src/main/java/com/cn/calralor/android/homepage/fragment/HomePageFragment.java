/*
 * Drives the home screen: a calendar header card (background picture, date, lunar date, solar
 * term, weather, air and walking indices, rotating pet entries, editable slogan) above a paged
 * recommendation list with up to four tabs, two filter toggles and a three-way sort.
 * getCalendarData fills the header from one request, builds the tab labels from its tagList and
 * then calls the base onRefresh; getDatas fetches list pages using the shared selection state
 * curTabId, curPara1, curPara2 and curParaSort. The tab, filter and sort controls exist twice,
 * once inside the scrolling header and once as a pinned bar shown past firstPositionTopDistance,
 * and every handler updates both copies together. Calendar edits (text, picture) go through
 * editCalendarInfo, which commits the pending newUserText and newCalendarImage on success and
 * restores them on failure. EventBus events reload the whole page or patch collected flags in the
 * loaded items.
 */
package com.cn.calralor.android.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.homepage.EditHomeTextColorActivity;
import com.cn.calralor.android.homepage.HomeSearchActivity;
import com.cn.calralor.android.homepage.adapter.HomeRecommendAdapter;
import com.cn.calralor.android.homepage.entity.HomeBottomItem;
import com.cn.calralor.android.homepage.entity.HomeBottomListRes;
import com.cn.calralor.android.homepage.entity.HomeCalendar;
import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.android.homepage.entity.HomePageRes;
import com.cn.calralor.android.pet.AddPetStep1Activity;
import com.cn.calralor.android.pet.MyPetListActivity;
import com.cn.calralor.android.pet.PetDetailActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.register.SingleEditTextActivity;
import com.cn.calralor.android.videocourse.AddNewSubscribeActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.base.BaseObservableListFragment;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.dialog.HomeCameraPop;
import com.cn.calralor.dialog.ShareImagePop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ShieldHomeRecommendPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.ShareCalendarRes;
import com.cn.calralor.event.RefreshCollectNews;
import com.cn.calralor.event.RefreshCollectSubscribe;
import com.cn.calralor.event.RefreshHomePageEvent;
import com.cn.calralor.itf.SoftKeyBoardListener;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.SystemUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.VideoPlayView;
import com.cn.calralor.view.observablescrollview.ObservableListView;
import com.cn.calralor.view.recyclerview.BaseViewHolder;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List fragment typed on recommendation items and their page response; it also receives child-view
 * clicks from list rows and raw list scroll callbacks, which it passes on to the base list view.
 */
public class HomePageFragment extends BaseObservableListFragment<HomeBottomItem, HomeBottomListRes>
        implements OnItemClickListener<HomeBottomItem>, AbsListView.OnScrollListener {

    /**
     * Preference key for the banner timestamp; it is sent with every header request (0 when never
     * saved) and replaced by the response's bannerTime on each success.
     */
    private static final String LAST_BANNER_TIME = "last_banner_time";

    /**
     * Header views, looked up in initHeaderChildView; they exist only after the base class asks
     * for the header, so every method below that touches them assumes that has happened.
     */
    private ImageView ivBg;
    private ImageView ivCamera;
    private ImageView ivShare;
    private ImageView ivEdit;
    private View rlCalendar;
    private View llDaysSquare;
    private TextView tvCalendarDay;
    private TextView tvCalendarWeek;
    private TextView tvCalendarMonth;
    private TextView tvSolarTerms;
    private TextView tvLunarCalendar;
    private ViewFlipper vfDogs;
    private EditText etSlogan;
    private TextView tvTemperature;
    private TextView tvWeather;
    private TextView tvWindName;
    private TextView tvWind;
    private RTextView btvAirQuality;
    private TextView tvAirNum;
    private RTextView btvWalkQuality;
    private TextView tvWalkNum;
    private TextView tvRecommend;
    /**
     * Header copies of the tab bar, filter row and sort button; they scroll with the list and
     * mirror the pinned copies bound below.
     */
    private TextView tvHeadTab1;
    private TextView tvHeadTab2;
    private TextView tvHeadTab3;
    private TextView tvHeadTab4;
    private View lineHeadTab1;
    private View lineHeadTab2;
    private View lineHeadTab3;
    private View lineHeadTab4;
    private View rlHeadTab4;
    private View llSubTypesHead;
    private View llParaSortHead;
    private TextView tvPara1Head;
    private TextView tvPara2Head;
    private TextView tvParaSortHead;

    /**
     * Pinned tab bar container from the fragment layout; onScrollChanged shows it only once the
     * header has scrolled past firstPositionTopDistance, so the controls stay reachable.
     */
    @BindView(R.id.ll_types)
    View llTypes;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.line_tab1)
    View lineTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.line_tab2)
    View lineTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.line_tab3)
    View lineTab3;
    @BindView(R.id.tv_tab4)
    TextView tvTab4;
    @BindView(R.id.line_tab4)
    View lineTab4;
    @BindView(R.id.rl_tab3)
    View rlTab3;
    @BindView(R.id.rl_tab4)
    View rlTab4;
    /**
     * Pinned sub-filter row; getDatas shows it, together with its header copy, only for tab ids
     * other than 1, 3 and 4.
     */
    @BindView(R.id.ll_sub_types)
    View llSubTypes;
    @BindView(R.id.tv_para_1)
    TextView tvPara1;
    @BindView(R.id.tv_para_2)
    TextView tvPara2;
    @BindView(R.id.ll_para_sort)
    View llParaSort;
    @BindView(R.id.tv_para_sort)
    TextView tvParaSort;
    /**
     * Floating button for adding a video subscription; shown only while tab 2 is selected, the
     * keyboard is hidden and the list is scrolled beyond the top area.
     */
    @BindView(R.id.iv_add_video_subscribe)
    View ivAddVideoSubscribe;
    /**
     * Drop-down with the three sort options, opened and closed by the sort button in either tab
     * bar copy.
     */
    @BindView(R.id.ll_sort_types)
    View llSortTypes;
    @BindView(R.id.tv_sort_1)
    TextView tvSort1;
    @BindView(R.id.tv_sort_2)
    TextView tvSort2;
    @BindView(R.id.tv_sort_3)
    TextView tvSort3;

    /**
     * Scroll offset in pixels at which the first list row reaches the pinned position; compared
     * with mScrollY to decide when to show the pinned bar and whether an auto-scroll is still
     * needed.
     */
    private int firstPositionTopDistance;
    /**
     * Pets from the last header response; the pet flipper click indexes into it by displayed
     * child, and the color editor receives its first entry.
     */
    private List<Pet> petList;
    /**
     * Name labels of the pet views, rebuilt by setPetsData so changeCalendarColor can recolor them
     * with the rest of the card.
     */
    private List<TextView> petTextViews = new ArrayList<>();
    private HomeRecommendAdapter homeRecommendAdapter;
    /**
     * Tabs from the server; index 0 to 3 map to tab 1 to 4 and each entry's id becomes curTabId
     * when its tab is tapped.
     */
    private List<HomeJumpBean> tagList;
    private String userTitle;
    /**
     * Set by a tab tap so the first page of the new tab scrolls the list up to the tab bar;
     * cleared by shield reloads and page refresh events so those do not scroll.
     */
    private boolean isClickRefresh = false;

    private HomeCalendar homeCalendar;
    /**
     * Pending calendar values: an edit writes the new value here first, editCalendarInfo copies
     * them into homeCalendar on success and resets them from homeCalendar on failure.
     */
    private String newCalendarImage;
    private String newUserText;
    /**
     * Tracks the soft keyboard so the floating add button is not shown over it.
     */
    private boolean isSoftInputShow;
    /**
     * Selected tag id sent with each list request; fillBottomIndicator resets it to 1, tab taps
     * set it from tagList, and getDatas and onScrollChanged compare it with the literals 1 to 4.
     */
    private int curTabId = 1;
    /**
     * Sort option 1 to 3 sent with list requests; curPara1 and curPara2 are filter toggles that
     * flip between 0 and 1.
     */
    private int curParaSort = 1;
    private int curPara1;
    private int curPara2;
    /**
     * Created on the first close tap and reused afterwards, with only its data and click listener
     * replaced each time.
     */
    private ShieldHomeRecommendPop shieldPop;

    /**
     * Created on the first camera tap and kept; its listener reads homeCalendar and petList at
     * click time, so it sees their latest values.
     */
    private HomeCameraPop homeCameraPop;

    @Override
    protected View initHeaderChildView() {
        // Inflates the calendar header and caches its views; every clickable view is routed to
        // this fragment's onClick, where each header id shares a case with its pinned twin.
        View header = View.inflate(baseActivity, R.layout.head_home_calendar, null);
        ivBg = (ImageView) header.findViewById(R.id.iv_bg);
        ivCamera = (ImageView) header.findViewById(R.id.iv_camera);
        ivShare = (ImageView) header.findViewById(R.id.iv_share);
        ivEdit = (ImageView) header.findViewById(R.id.iv_edit);
        rlCalendar = header.findViewById(R.id.rl_calendar);
        llDaysSquare = header.findViewById(R.id.ll_days_square);
        tvCalendarDay = (TextView) header.findViewById(R.id.tv_calendar_day);
        tvCalendarWeek = (TextView) header.findViewById(R.id.tv_calendar_week);
        tvCalendarMonth = (TextView) header.findViewById(R.id.tv_calendar_month);
        tvSolarTerms = (TextView) header.findViewById(R.id.tv_solar_terms);
        tvLunarCalendar = (TextView) header.findViewById(R.id.tv_lunar_calendar);
        vfDogs = (ViewFlipper) header.findViewById(R.id.vf_dogs);
        etSlogan = (EditText) header.findViewById(R.id.et_slogan);
        tvTemperature = (TextView) header.findViewById(R.id.tv_temperature);
        tvWeather = (TextView) header.findViewById(R.id.tv_weather);
        tvWindName = (TextView) header.findViewById(R.id.tv_wind_name);
        tvWind = (TextView) header.findViewById(R.id.tv_wind);
        btvAirQuality = (RTextView) header.findViewById(R.id.rtv_air_quality);
        tvAirNum = (TextView) header.findViewById(R.id.tv_air_num);
        btvWalkQuality = (RTextView) header.findViewById(R.id.rtv_walk_quality);
        tvWalkNum = (TextView) header.findViewById(R.id.tv_walk_num);
        tvRecommend = (TextView) header.findViewById(R.id.tv_recommend);

        tvHeadTab1 = (TextView) header.findViewById(R.id.tv_head_tab1);
        tvHeadTab2 = (TextView) header.findViewById(R.id.tv_head_tab2);
        tvHeadTab3 = (TextView) header.findViewById(R.id.tv_head_tab3);
        tvHeadTab4 = (TextView) header.findViewById(R.id.tv_head_tab4);
        lineHeadTab1 = header.findViewById(R.id.line_head_tab1);
        lineHeadTab2 = header.findViewById(R.id.line_head_tab2);
        lineHeadTab3 = header.findViewById(R.id.line_head_tab3);
        lineHeadTab4 = header.findViewById(R.id.line_head_tab4);
        rlHeadTab4 = header.findViewById(R.id.rl_head_tab4);
        llSubTypesHead = header.findViewById(R.id.ll_sub_types_head);
        llParaSortHead = header.findViewById(R.id.ll_para_sort_head);
        tvPara1Head = (TextView) header.findViewById(R.id.tv_para_1_head);
        tvPara2Head = (TextView) header.findViewById(R.id.tv_para_2_head);
        tvParaSortHead = (TextView) header.findViewById(R.id.tv_para_sort_head);

        ivCamera.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        vfDogs.setOnClickListener(this);
        etSlogan.setOnClickListener(this);
        header.findViewById(R.id.rl_head_tab1).setOnClickListener(this);
        header.findViewById(R.id.rl_head_tab2).setOnClickListener(this);
        header.findViewById(R.id.rl_head_tab3).setOnClickListener(this);
        rlHeadTab4.setOnClickListener(this);
        tvPara1Head.setOnClickListener(this);
        tvPara2Head.setOnClickListener(this);
        llParaSortHead.setOnClickListener(this);
        return header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the pinned bar and floating button fields from the fragment layout; header fields
        // are bound separately in initHeaderChildView.
        ButterKnife.bind(this, view);
        // The guard avoids registering twice when the view is recreated; onDestroyView unregisters
        // to keep the pair balanced.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is switched off; reloads come only from code (header load, tab, filter
        // and sort changes, events).
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        // Raw scroll callbacks come here first so they can be passed to the base view and to the
        // video player release logic in onScroll.
        mAdapterView.setOnScrollListener(this);

        // Header image height is the screen height minus the status bar and 94dp; for example a
        // 1920px screen, a 72px status bar and dip2px(94) returning 282 give 1566, so
        // firstPositionTopDistance becomes 1566 plus dip2px(8) and the calendar area becomes 1566
        // minus dip2px(112).
        int longImageHeight = MyApplication.screenHeight - SystemUtil.getStatusBarHeight(baseActivity) - DensityUtil.dip2px(94);
        firstPositionTopDistance = longImageHeight + DensityUtil.dip2px(8);
        ViewGroup.LayoutParams layoutParams = rlCalendar.getLayoutParams();
        layoutParams.height = longImageHeight - DensityUtil.dip2px(112);
        rlCalendar.setLayoutParams(layoutParams);

        // On keyboard show, the add button is hidden; on hide, a non-empty slogan that differs
        // from the saved userText is sent to the server, so closing the keyboard acts as the save
        // action for inline editing.
        SoftKeyBoardListener.setListener(baseActivity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isSoftInputShow = true;
                ivAddVideoSubscribe.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                isSoftInputShow = false;
                if (!TextUtils.isEmpty(etSlogan.getText()) && homeCalendar != null) {
                    // Written to the pending field before the request so editCalendarInfo can
                    // commit it on success or roll it back on failure.
                    newUserText = etSlogan.getText().toString().trim();
                    if (!newUserText.equals(homeCalendar.userText)) {
                        editCalendarInfo(homeCalendar.id, "userText=" + newUserText);
                    }
                }
                etSlogan.clearFocus();
            }
        });
        // The Done key only closes the keyboard; the save itself happens in keyBoardHide.
        // Returning false leaves the default editor action handling in place.
        etSlogan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!TextUtils.isEmpty(etSlogan.getText())) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        baseActivity.hideInputWindow();
                    }
                }
                return false;
            }
        });

        // Starts with an empty list and no pages; list rows are only requested after the header
        // request succeeds and calls onRefresh.
        setTotalPages(0);
        setDatas(new ArrayList<HomeBottomItem>());
        getCalendarData();
    }

    private int mScrollY;

    /**
     * Stores the scroll offset for the auto-scroll checks, then shows the pinned bar from
     * firstPositionTopDistance on; the positive check keeps it hidden before that value has been
     * computed.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        this.mScrollY = scrollY;

        llTypes.setVisibility((firstPositionTopDistance > 0 && scrollY >= firstPositionTopDistance) ? View.VISIBLE : View.GONE);
        // Within the top 134dp the add button is always hidden; beyond it, the button is shown
        // only on tab 2 with no keyboard, and in other cases its visibility is left as it was.
        if (mScrollY < DensityUtil.dip2px(134)) {
            ivAddVideoSubscribe.setVisibility(View.GONE);
        } else if (curTabId == 2 && !isSoftInputShow) {
            ivAddVideoSubscribe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels both tab bar copies from tagList and selects the first tab; tabs 2 and 3 are
     * relabelled only when present, and tab 4 is hidden entirely when fewer than four tags arrive,
     * e.g. three tags give tabs 1 to 3 with tab 4 gone. A null or empty list changes nothing,
     * including curTabId.
     */
    private void fillBottomIndicator() {
        if (tagList != null && tagList.size() > 0) {

            tvHeadTab1.setText(tagList.get(0).name);
            tvHeadTab1.getPaint().setFakeBoldText(true);
            tvTab1.setText(tagList.get(0).name);
            tvTab1.getPaint().setFakeBoldText(true);
            lineHeadTab1.setVisibility(View.VISIBLE);
            lineTab1.setVisibility(View.VISIBLE);
            curTabId = 1;
            // Only restyles the tabs here; the filter reset inside recoveryInitialValue is skipped
            // for position 1.
            recoveryInitialValue(curTabId);
            if (tagList.size() > 1) {
                tvHeadTab2.setText(tagList.get(1).name);
                tvTab2.setText(tagList.get(1).name);
            }
            if (tagList.size() > 2) {
                tvHeadTab3.setText(tagList.get(2).name);
                tvTab3.setText(tagList.get(2).name);
            }
            if (tagList.size() > 3) {
                rlHeadTab4.setVisibility(View.VISIBLE);
                tvHeadTab4.setText(tagList.get(3).name);
                rlTab4.setVisibility(View.VISIBLE);
                tvTab4.setText(tagList.get(3).name);
            } else {
                rlHeadTab4.setVisibility(View.GONE);
                rlTab4.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseListAdapter<HomeBottomItem> getAdapter() {
        // Kept in a field because tab changes, shield removals and collect events need the
        // concrete adapter's setTabId, nested adapter map and notify calls.
        homeRecommendAdapter = new HomeRecommendAdapter(baseActivity, this);
        return homeRecommendAdapter;
    }

    private void getCalendarData() {
        // Stops any playing video before the header and list are rebuilt under it.
        VideoPlayView.releaseAllVideos();
        mProgressBar.show();
        // The header request sends the stored city name, user id and last banner time; progress is
        // shown here and dismissed in onFinish whatever the outcome.
        HttpManager.request(UriUtil.homePage(spManager.getCity().cityName, spManager.getUser().id,
                spManager.getLong(LAST_BANNER_TIME, 0)), new HttpResponseListener<HomePageRes>() {
            @Override
            public void onSucceed(HomePageRes response) {
                // Saved first so the next header request reports this banner time.
                spManager.saveLong(LAST_BANNER_TIME, response.bannerTime);

                // Pets are set before the calendar because changeCalendarColor, called from
                // setCalendarData, colors the pet labels that setPetsData creates.
                setPetsData(response.petList);
                setCalendarData(response.calendar);
                setBannerData(response.bannerList);

                userTitle = response.userTitle;
                tagList = response.tagList;
                // Tabs are rebuilt and reset to the first one before the list reload below, so the
                // reload requests tab 1 with the current filter values.
                fillBottomIndicator();

                onRefresh();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    @Override
    protected boolean isNoFirstLoad() {
        return true;
    }

    @Override
    protected void getDatas() {
        // Stops videos in the rows about to be replaced.
        VideoPlayView.releaseAllVideos();
        // Captures the tab at request time; if the user switches tabs before this page returns,
        // e.g. taps tab 3 while tab 1's page is loading, the ids differ and the late response is
        // dropped so it cannot overwrite the newer tab's list.
        final int requestTabId = curTabId;
        // The request carries city, user, tab, page index, both filter toggles, the sort option
        // and the stored coordinates.
        HttpManager.request(UriUtil.homePageBottom(spManager.getCity().cityName, spManager.getUser().id,
                curTabId, mPageIndex, curPara1, curPara2, curParaSort,
                spManager.getLatitude(), spManager.getLongitude()), new HttpResponseListener<HomeBottomListRes>() {
            @Override
            public void onSucceed(HomeBottomListRes response) {
                if (requestTabId == curTabId) {
                    // After a tab tap, the first page scrolls the list so the first row sits just
                    // under the pinned bar, unless the list is already at that offset; tab 2 gets
                    // 40dp more to leave room for its filter row.
                    if (mPageIndex == 1 && isClickRefresh) {
                        if (mScrollY != firstPositionTopDistance) {
                            int distance = 46;
                            if (curTabId == 2) {
                                distance += 40;
                            }
                            final int topDistance = DensityUtil.dip2px(distance);
                            LogUtils.e("&curPage=curTabId: " + curTabId + ", topDistance: " + topDistance);
                            ((ObservableListView) mAdapterView).post(new Runnable() {
                                @Override
                                public void run() {

                                    ((ObservableListView) mAdapterView).setSelection(1);
                                    ((ObservableListView) mAdapterView).smoothScrollToPositionFromTop(
                                            1, topDistance, 6);

                                    LogUtils.e("&curPage=mScrollY: " + mScrollY + "_" + (mScrollY >= firstPositionTopDistance));
                                    // Shown directly here instead of waiting for onScrollChanged
                                    // to reach firstPositionTopDistance.
                                    llTypes.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                    // An empty first page gets one synthetic row of paraType 12 so the adapter has
                    // something to render below the tab bar.
                    if (mPageIndex == 1 && (response.paraList == null || response.paraList.size() == 0)) {
                        response.paraList = new ArrayList<>();
                        HomeBottomItem homeBottomItem = new HomeBottomItem();
                        // 空列表占位
                        homeBottomItem.paraType = 12;
                        response.paraList.add(homeBottomItem);
                        setTotalPages(mPageIndex);
                    }
                    // Server page count, which the base class uses for further pages.
                    setTotalPages(response.pageTotal);
                    setDatas(response.paraList);

                    homeRecommendAdapter.setTabId(curTabId);
                    // The sub-filter row is hidden for tab ids 1, 3 and 4 and shown for any other
                    // id.
                    if (curTabId == 1 || curTabId == 3 || curTabId == 4) {
                        llSubTypesHead.setVisibility(View.GONE);
                        llSubTypes.setVisibility(View.GONE);
                    } else {
                        llSubTypesHead.setVisibility(View.VISIBLE);
                        llSubTypes.setVisibility(View.VISIBLE);
                    }
                    // Unlike onScrollChanged, this shows the button on tab 2 without checking
                    // scroll position or keyboard.
                    if (curTabId == 2) {
                        ivAddVideoSubscribe.setVisibility(View.VISIBLE);
                    } else {
                        ivAddVideoSubscribe.setVisibility(View.GONE);
                    }

                    mProgressBar.dismiss();
                }
            }

            @Override
            public void onStart() {
                // Only the first page shows progress, so loading later pages does not block the
                // list.
                if (mPageIndex == 1) {
                    mProgressBar.show();
                }
            }

            // Left empty so the progress bar is not dismissed here; onSucceed dismisses it only
            // for the current tab's response.
            @Override
            public void onFinish() {

            }

            // A failure clears the list rather than keeping the previous tab's rows.
            @Override
            public void onFailed(String failureMsg) {
                super.onFailed(failureMsg);
                mProgressBar.dismiss();
                setDatas(new ArrayList<HomeBottomItem>());
            }
        });
    }

    /**
     * Required by the base class; data arrives through the HttpManager callbacks in getDatas
     * instead of a loader, so none is created.
     */
    @Override
    public Loader<HomeBottomListRes> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    protected void loadFinished(int whatAction, HomeBottomListRes response) {

    }

    /**
     * Hands banner items to the hosting MainActivity, or asks it to show its guide when there are
     * none; the cast requires this fragment to be hosted by MainActivity.
     */
    private void setBannerData(List<HomeJumpBean> menuItems) {
        if (menuItems != null && menuItems.size() > 0) {
            ((MainActivity) baseActivity).showBanner(menuItems);
        } else {
            ((MainActivity) baseActivity).showGuide();
        }
    }

    /**
     * Applies one hex color to every given view; a null array or empty color does nothing, and
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    private void setTestViewColor(String color, TextView... tvs) {
        if (tvs != null && !TextUtils.isEmpty(color)) {
            for (TextView tv : tvs) {
                tv.setTextColor(Color.parseColor(color));
            }
        }
    }

    /**
     * Each template picks a square background, a matching icon set and text colors; template 3
     * keeps the date texts white but gives the slogan and pet names the darker "#930000". Ids
     * outside 1 to 4 leave the current styling as it is.
     */
    private void changeCalendarColor(int templateId) {
        if (templateId == 1) {
            //1：白色，2：粉色，3：红色，4：黑色
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_white);
            ivCamera.setImageResource(R.drawable.icon_home_camera_white);
            ivShare.setImageResource(R.drawable.icon_home_share_white);
            ivEdit.setImageResource(R.drawable.icon_home_edit_white);
            setTestViewColor("#ffffff",
                    tvCalendarDay, tvCalendarWeek, tvCalendarMonth,
                    tvSolarTerms, tvLunarCalendar, etSlogan);
            setTestViewColor("#ffffff", petTextViews.toArray(new TextView[0]));
        } else if (templateId == 2) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_pink);
            ivCamera.setImageResource(R.drawable.icon_home_camera_pink);
            ivShare.setImageResource(R.drawable.icon_home_share_pink);
            ivEdit.setImageResource(R.drawable.icon_home_edit_pink);
            setTestViewColor("#f86f6f",
                    tvCalendarDay, tvCalendarWeek, tvCalendarMonth,
                    tvSolarTerms, tvLunarCalendar, etSlogan);
            setTestViewColor("#f86f6f", petTextViews.toArray(new TextView[0]));
        } else if (templateId == 3) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_red);
            ivCamera.setImageResource(R.drawable.icon_home_camera_red);
            ivShare.setImageResource(R.drawable.icon_home_share_red);
            ivEdit.setImageResource(R.drawable.icon_home_edit_red);
            setTestViewColor("#ffffff",
                    tvCalendarDay, tvCalendarWeek, tvCalendarMonth,
                    tvSolarTerms, tvLunarCalendar);
            setTestViewColor("#930000", petTextViews.toArray(new TextView[0]));
            etSlogan.setTextColor(Color.parseColor("#930000"));
        } else if (templateId == 4) {
            llDaysSquare.setBackgroundResource(R.drawable.bg_home_square_black);
            ivCamera.setImageResource(R.drawable.icon_home_camera_black);
            ivShare.setImageResource(R.drawable.icon_home_share_black);
            ivEdit.setImageResource(R.drawable.icon_home_edit_black);
            setTestViewColor("#262626",
                    tvCalendarDay, tvCalendarWeek, tvCalendarMonth,
                    tvSolarTerms, tvLunarCalendar, etSlogan);
            setTestViewColor("#262626", petTextViews.toArray(new TextView[0]));
        }
    }

    /**
     * Fills the header from the server calendar; the pending fields start equal to the server
     * values, so the keyboard-hide check only sends a slogan that really changed.
     */
    private void setCalendarData(HomeCalendar calendar) {
        newCalendarImage = calendar.calendarPic;
        newUserText = calendar.userText;

        // Colors first, then the texts and image; homeCalendar is assigned here, which later edits
        // and the share button require.
        changeCalendarColor(calendar.templateId);
        homeCalendar = calendar;
        ImageLoader.displayImage(baseActivity, calendar.calendarPic, ivBg);
        tvCalendarDay.setText(calendar.day);
        tvCalendarWeek.setText(calendar.week);
        tvCalendarMonth.setText(calendar.year + "/" + calendar.month);
        tvSolarTerms.setText(calendar.solarTerms);
        tvLunarCalendar.setText(calendar.lunar);
        etSlogan.setText(calendar.userText);
        tvTemperature.setText(calendar.temp);
        tvWeather.setText(calendar.weather);
        tvWindName.setText(calendar.windDirection);
        tvWind.setText(calendar.windStrength);

        btvAirQuality.setVisibility(View.VISIBLE);
        // Air index bands: up to 50 gets "#3cb0b2", above 100 gets grey, and 51 to 100 gets
        // "#b0b23c"; e.g. 75 shows the middle color.
        if (calendar.aqi <= 50) {
            btvAirQuality.setBackgroundColorNormal(Color.parseColor("#3cb0b2"));
        } else if (calendar.aqi > 100) {
            btvAirQuality.setBackgroundColorNormal(Color.parseColor("#cdcdcd"));
        } else {
            btvAirQuality.setBackgroundColorNormal(Color.parseColor("#b0b23c"));
        }
        btvAirQuality.setText(calendar.quality);
        tvAirNum.setText(String.valueOf(calendar.aqi));

        btvWalkQuality.setVisibility(View.VISIBLE);
        // Walking index bands use the same colors in the opposite direction of the number: above
        // 70 gets "#3cb0b2", 45 or less gets grey, 46 to 70 the middle color; e.g. 45 shows grey.
        if (calendar.dqi > 70) {
            btvWalkQuality.setBackgroundColorNormal(Color.parseColor("#3cb0b2"));
        } else if (calendar.dqi <= 45) {
            btvWalkQuality.setBackgroundColorNormal(Color.parseColor("#cdcdcd"));
        } else {
            btvWalkQuality.setBackgroundColorNormal(Color.parseColor("#b0b23c"));
        }
        btvWalkQuality.setText(calendar.dquality);
        tvWalkNum.setText(String.valueOf(calendar.dqi));
        tvRecommend.setText(calendar.calendarText);
    }

    /**
     * Keeps the list for click handling, then rebuilds one view per pet and records each name
     * label for recoloring; the flipper is stopped before its children are replaced.
     */
    private void setPetsData(List<Pet> petList) {
        this.petList = petList;
        if (petList != null && petList.size() > 0) {
            petTextViews.clear();
            vfDogs.stopFlipping();
            vfDogs.removeAllViews();
            for (Pet pet : petList) {
                View view = View.inflate(baseActivity, R.layout.item_home_user_pet, null);
                ImageView civ = (ImageView) view.findViewById(R.id.civ_pet_head);
                TextView tv = (TextView) view.findViewById(R.id.tv_pet_text);
                ImageLoader.displayImage(baseActivity, pet.headPic, civ);
                tv.setText(pet.name);
                petTextViews.add(tv);
                vfDogs.addView(view);
            }

            //轮播宠物
            if (petList.size() > 1) {
                vfDogs.startFlipping();
            } else {
                vfDogs.stopFlipping();
            }
        } else {
            vfDogs.stopFlipping();
            vfDogs.removeAllViews();
        }
    }

    /**
     * Sends one field change as a "name=value" string; on success the background reloads only when
     * the pending picture differs from the committed one, then both pending values become the
     * committed ones. Both callbacks read homeCalendar, so it must be set before calling.
     */
    private void editCalendarInfo(String id, String params) {
        mProgressBar.show();
        HttpManager.request(UriUtil.editCalendarInfo(id, params), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {
                if (!homeCalendar.calendarPic.equals(newCalendarImage)) {
                    ImageLoader.displayImage(baseActivity, newCalendarImage, ivBg);
                }
                homeCalendar.calendarPic = newCalendarImage;
                homeCalendar.userText = newUserText;
                etSlogan.setText(newUserText);
            }

            @Override
            public void onFailed(String failureMsg) {
                super.onFailed(failureMsg);
                // Rolls the pending values back so a later comparison with homeCalendar does not
                // treat the failed edit as applied.
                newCalendarImage = homeCalendar.calendarPic;
                newUserText = homeCalendar.userText;
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * Uploads the chosen picture, makes the first returned URL the pending background and saves it
     * through editCalendarInfo; an empty or null result skips the save.
     */
    private void uploadImage(String imagePath) {
        mProgressBar.show();
        UploadImageUtil.upload(imagePath, new UploadImageListener() {
            @Override
            public void onComplete(List<String> images) {
                mProgressBar.dismiss();
                if (images != null && images.size() > 0) {
                    newCalendarImage = images.get(0);
                    editCalendarInfo(homeCalendar.id, "calendarPic=" + images.get(0));
                }
            }
        });
    }

    /**
     * Asks the server for a share image of the current calendar and opens the share popup anchored
     * to the background view; requires homeCalendar.
     */
    private void getShareImage() {
        mProgressBar.show();
        HttpManager.request(UriUtil.shareCalendarImage(homeCalendar.id), new HttpResponseListener<ShareCalendarRes>() {
            @Override
            public void onSucceed(ShareCalendarRes response) {
                new ShareImagePop(baseActivity, ivBg, response.shareUrl).show();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * Sends a collect or uncollect request for an article (paraType 5, chosen by the current
     * collected flag) or a single request for a video subscription (paraType 6 or 7); on success
     * the flag flips with XOR, 0 to 1 or 1 to 0, and the tapped label and selected state follow
     * it.
     */
    private void collectItem(final HomeBottomItem item, final TextView tv) {
        mProgressBar.show();

        HttpResponseListener responseListener = new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {
                item.collected = item.collected ^ 1;
                tv.setText(item.collected == 1 ? "已收藏" : "收藏");
                tv.setSelected(item.collected == 1 ? true : false);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        };
        String url = null;
        if (item.paraType == 5) {
            // 文章
            if (item.collected == 1) {
                url = UriUtil.cancelCollectArticle(spManager.getUser().id, String.valueOf(item.id));
            } else {
                url = UriUtil.collectArticle(spManager.getUser().id, String.valueOf(item.id));
            }
        } else if (item.paraType == 6 || item.paraType == 7) {
            // 视频订阅
            url = UriUtil.collectVideoSubscribe(spManager.getUser().id, item.id);
        }
        if (!TextUtils.isEmpty(url)) {
            HttpManager.request(url, responseListener);
        }
    }

    /**
     * Hides a recommendation under the chosen reason. A nonnegative childPosition means the item
     * sits inside a nested adapter of row position: the child is removed and, once that nested
     * list is empty, the whole row goes too; otherwise the row itself is removed.
     */
    private void shieldItem(final int position, final HomeBottomItem item, int tagId) {
        mProgressBar.show();
        HttpManager.request(UriUtil.shieldHomeRecommend(spManager.getUser().id,
                item.id, tagId), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {
                if (item.childPosition >= 0) {
                    homeRecommendAdapter.recommendRvAdapterMap.get(position).getDatas().remove(item.childPosition);
                    homeRecommendAdapter.recommendRvAdapterMap.get(position).notifyDataSetChanged();
                    if (homeRecommendAdapter.recommendRvAdapterMap.get(position).getDatas().size() == 0) {
                        homeRecommendAdapter.getDatas().remove(position);
                    }
                } else {
                    homeRecommendAdapter.getDatas().remove(position);
                }
                homeRecommendAdapter.notifyDataSetChanged();
                // Positions include the header at 0, so a last visible position equal to the row
                // count means the list end is on screen; e.g. 9 rows left and last visible 9
                // triggers a reload, which does not auto-scroll because the flag is cleared.
                if (((ObservableListView) mAdapterView).getLastVisiblePosition() >= homeRecommendAdapter.getDatas().size()) {
                    isClickRefresh = false;
                    getDatas();
                }
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });

    }

    @Override
    public void onItemChildClick(final int position, final HomeBottomItem homeBottomItem, View view) {
        // Dispatches clicks on views inside list rows using the row's position and item.
        switch (view.getId()) {
            // Filter and sort controls rendered inside the list rows use the header ids, so they
            // share onClick's handling with the header.
            case R.id.tv_para_1_head:
            case R.id.tv_para_2_head:
            case R.id.ll_para_sort_head:
            case R.id.tv_para_sort_head:
                onClick(view);
                break;
            case R.id.tv_collect:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else {
                    // Both branches collect; items of any other paraType are ignored.
                    if (homeBottomItem.paraType == 5) {
                        collectItem(homeBottomItem, ((TextView) view));
                    } else if (homeBottomItem.paraType == 6 || homeBottomItem.paraType == 7) {
                        collectItem(homeBottomItem, ((TextView) view));
                    }
                }
                break;
            case R.id.iv_share:
                // Only paraType 8 rows open the subscription share popup; other rows do nothing.
                if (homeBottomItem.paraType == 8) {
                    // 视频订阅
                    new SharePopupWindow(baseActivity, rlCalendar, homeBottomItem.videoplayName,
                            homeBottomItem.videoplayIntro, homeBottomItem.videoHeadPic,
                            UriUtil.shareSubscribe(homeBottomItem.id), "订阅").show();
                }
                break;
            case R.id.iv_close_bottom:
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else {
                    // The popup is reused, but the listener is replaced on each tap so it captures
                    // this row's position and item rather than an earlier one.
                    if (shieldPop == null) {
                        shieldPop = new ShieldHomeRecommendPop(baseActivity, rlCalendar, homeBottomItem.shieldList);
                    } else {
                        shieldPop.refreshData(homeBottomItem.shieldList);
                    }
                    shieldPop.setOnClickItemListener(new BaseViewHolder.OnItemViewClickListener<HomeJumpBean>() {
                        @Override
                        public void onClickItemView(int pos, HomeJumpBean homeJumpBean, View view, boolean isItemView) {
                            shieldPop.dismiss();
                            shieldItem(position, homeBottomItem, homeJumpBean.id);
                        }
                    });
                    shieldPop.show();
                }
                break;
        }
    }

    /**
     * Styles one tab in both copies: selected gets 17sp bold text and a visible underline,
     * unselected 16sp plain text and an INVISIBLE underline that still keeps its layout space.
     */
    private void setTabStatus(boolean isSelected, TextView tv1, TextView tv, View line1, View line2) {
        tv1.setTextSize(isSelected ? 17 : 16);
        tv1.getPaint().setFakeBoldText(isSelected);
        tv.setTextSize(isSelected ? 17 : 16);
        tv.getPaint().setFakeBoldText(isSelected);
        line1.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        line2.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Marks the chosen option, closes the drop-down in both copies, stores the sort and reloads
     * from the first page without the tab auto-scroll.
     */
    private void setSortType(int position) {
        tvSort1.setSelected(position == 1);
        tvSort2.setSelected(position == 2);
        tvSort3.setSelected(position == 3);
        llParaSort.setSelected(false);
        llParaSortHead.setSelected(false);
        llSortTypes.setVisibility(View.GONE);

        curParaSort = position;
        setTotalPages(0);
        onRefresh(false);
    }

    /**
     * Restyles all four tabs so exactly the given position is selected; filter and sort are reset
     * only for positions other than 1, 3 and 4, which in practice means tab 2.
     */
    private void recoveryInitialValue(int position) {
        setTabStatus(position == 1, tvHeadTab1, tvTab1, lineHeadTab1, lineTab1);
        setTabStatus(position == 2, tvHeadTab2, tvTab2, lineHeadTab2, lineTab2);
        setTabStatus(position == 3, tvHeadTab3, tvTab3, lineHeadTab3, lineTab3);
        setTabStatus(position == 4, tvHeadTab4, tvTab4, lineHeadTab4, lineTab4);

        if (position != 1 && position != 3 && position != 4) {
            // 重置筛选和排序状态
            tvPara1.setSelected(false);
            tvPara1Head.setSelected(false);
            curPara1 = 0;
            tvPara2.setSelected(false);
            tvPara2Head.setSelected(false);
            curPara2 = 0;
            llParaSort.setSelected(false);
            llParaSortHead.setSelected(false);
            curParaSort = 1;
            tvParaSort.setText("推荐排序");
            tvParaSortHead.setText("推荐排序");

            // Only option 1 is marked here; opening the drop-down re-syncs all three options from
            // curParaSort.
            tvSort1.setSelected(true);
            // The sort button is visible only on tab 2.
            llParaSort.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            llParaSortHead.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results of the three requests started from this fragment: 1001 picture picking,
        // 1002 slogan editing and 1010 color template choice.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001 && data != null) {
                //选中图片，创意日历
                List<String> images = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
                if (images != null) {
                    // The first picked path is uploaded, which in turn saves it as the calendar
                    // background.
                    uploadImage(images.get(0));
                }
            } else if (requestCode == 1002 && data != null) {
                //日历文字
                if (homeCalendar != null) {
                    // The returned text becomes pending and is sent only when non-empty and
                    // different from the saved slogan.
                    newUserText = (data.getStringExtra("data"));
                    if (!TextUtils.isEmpty(newUserText) && !newUserText.equals(homeCalendar.userText)) {
                        etSlogan.setText(newUserText);
                        editCalendarInfo(homeCalendar.id, "userText=" + newUserText);
                    }
                }
            } else if (requestCode == 1010 && data != null) {
                // 日历配色
                int templateId = data.getIntExtra("type", 0);
                if (templateId > 0) {
                    if (homeCalendar.templateId != templateId) {
                        homeCalendar.templateId = templateId;
                        changeCalendarColor(templateId);
                    }
                }
            }
        }
    }

    @OnClick({2131690613, 2131690616, 2131690617, 2131690618, 2131690619, 2131690213, 2131690215, 2131690217,
            2131690219, 2131690621, 2131690008, 2131690009, 2131690010, 2131690011})
    @Override
    public void onClick(View v) {
        // Handles both tab bar copies through shared cases so the two always stay in the same
        // state.
        switch (v.getId()) {
            case R.id.tv_para_1:
            case R.id.tv_para_1_head:
                // Each tap flips the filter between 0 and 1 in both copies, then reloads the list
                // from its first page without auto-scroll.
                if (curPara1 == 0) {
                    tvPara1.setSelected(true);
                    tvPara1Head.setSelected(true);
                    curPara1 = 1;
                } else {
                    tvPara1.setSelected(false);
                    tvPara1Head.setSelected(false);
                    curPara1 = 0;
                }
                setTotalPages(0);
                onRefresh(false);
                break;
            case R.id.tv_para_2:
            case R.id.tv_para_2_head:
                if (curPara2 == 0) {
                    tvPara2.setSelected(true);
                    tvPara2Head.setSelected(true);
                    curPara2 = 1;
                } else {
                    tvPara2.setSelected(false);
                    tvPara2Head.setSelected(false);
                    curPara2 = 0;
                }
                setTotalPages(0);
                onRefresh(false);
                break;
            case R.id.ll_para_sort:
            case R.id.ll_para_sort_head:
                // Opening the sort drop-down marks the button, scrolls the first row under the
                // pinned bar unless already there, and syncs the option marks from curParaSort; a
                // second tap closes it.
                if (llSortTypes.getVisibility() != View.VISIBLE) {
                    llParaSort.setSelected(true);
                    llParaSortHead.setSelected(true);
                    if (mScrollY != firstPositionTopDistance) {
                        mAdapterView.smoothScrollToPositionFromTop(1, DensityUtil.dip2px(46), 10);
                    }

                    tvSort1.setSelected(curParaSort == 1);
                    tvSort2.setSelected(curParaSort == 2);
                    tvSort3.setSelected(curParaSort == 3);
                    llSortTypes.setVisibility(View.VISIBLE);
                } else {
                    llParaSort.setSelected(false);
                    llParaSortHead.setSelected(false);
                    llSortTypes.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sort_1:
                tvParaSort.setText("推荐排序");
                tvParaSortHead.setText("推荐排序");
                setSortType(1);
                break;
            case R.id.tv_sort_2:
                tvParaSort.setText("最新发布");
                tvParaSortHead.setText("最新发布");
                setSortType(2);
                break;
            case R.id.tv_sort_3:
                tvParaSort.setText("热度最高");
                tvParaSortHead.setText("热度最高");
                setSortType(3);
                break;
            // The add button visibility is set even when the tapped tab is already selected; the
            // reload runs only when the tag id differs, so tapping the current tab does not
            // refetch.
            case R.id.rl_tab1:
            case R.id.rl_head_tab1:
                ivAddVideoSubscribe.setVisibility(View.GONE);
                if (tagList != null && tagList.size() > 0) {
                    if (curTabId != tagList.get(0).id) {
                        // Resets styling and filters before curTabId changes, and sets
                        // isClickRefresh so the first page scrolls to the tab bar.
                        recoveryInitialValue(1);
                        isClickRefresh = true;
                        curTabId = tagList.get(0).id;
                        setTotalPages(0);
                        onRefresh(false);
                    }
                }
                break;
            case R.id.rl_tab2:
            case R.id.rl_head_tab2:
                ivAddVideoSubscribe.setVisibility(View.VISIBLE);
                if (tagList != null && tagList.size() > 1) {
                    if (curTabId != tagList.get(1).id) {
                        recoveryInitialValue(2);
                        isClickRefresh = true;
                        curTabId = tagList.get(1).id;
                        setTotalPages(0);
                        onRefresh(false);
                    }
                }
                break;
            case R.id.rl_tab3:
            case R.id.rl_head_tab3:
                ivAddVideoSubscribe.setVisibility(View.GONE);
                if (tagList != null && tagList.size() > 2) {
                    if (curTabId != tagList.get(2).id) {
                        recoveryInitialValue(3);
                        isClickRefresh = true;
                        curTabId = tagList.get(2).id;
                        setTotalPages(0);
                        onRefresh(false);
                    }
                }
                break;
            case R.id.rl_tab4:
            case R.id.rl_head_tab4:
                ivAddVideoSubscribe.setVisibility(View.GONE);
                if (tagList != null && tagList.size() > 3) {
                    if (curTabId != tagList.get(3).id) {
                        recoveryInitialValue(4);
                        isClickRefresh = true;
                        curTabId = tagList.get(3).id;
                        setTotalPages(0);
                        onRefresh(false);
                    }
                }
                break;
            case R.id.vf_dogs:
                // While the slogan is being edited, the first tap only closes the keyboard; the
                // pet action needs a second tap.
                if (etSlogan.isFocused()) {
                    etSlogan.clearFocus();
                    baseActivity.hideInputWindow();
                    break;
                }
                if (spManager.isLogin()) {
                    if (petList != null && petList.size() > 0) {
                        // The displayed child index is checked against petList so a flipper
                        // holding more views than pets cannot cause an out-of-range read.
                        if (vfDogs.getDisplayedChild() < petList.size()) {
                            Pet curPet = petList.get(vfDogs.getDisplayedChild());
                            // 0添加宠物 1详细信息 2宠物列表
                            if (curPet.type == 0) {
                                goToOthers(AddPetStep1Activity.class);
                            } else if (curPet.type == 1) {
                                PetDetailActivity.start(baseActivity, String.valueOf(curPet.id));
                            } else if (curPet.type == 2) {
                                goToOthers(MyPetListActivity.class);
                            }
                        }
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.iv_edit:
            case R.id.et_slogan:
                if (spManager.isLogin()) {
                    // Opens the single-line editor with the current slogan; its result returns
                    // under request code 1002.
                    SingleEditTextActivity.start(this, "", etSlogan.getText().toString(), "", 1002);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.view_search:
                if (etSlogan.isFocused()) {
                    etSlogan.clearFocus();
                    baseActivity.hideInputWindow();
                    break;
                }
                // Logs an analytics event before opening search, unless the tap was used to close
                // the keyboard.
                MobclickAgent.onEvent(baseActivity, "home_s");
                goToOthers(HomeSearchActivity.class);
                break;
            case R.id.iv_camera:
                // Logged-out users go to login with request code 1011; logged-in users get the
                // camera popup, whose album and camera choices come back as 1001 and whose color
                // choice sends the calendar and first pet as JSON and returns as 1010.
                if (spManager.isLogin()) {
                    if (etSlogan.isFocused()) {
                        etSlogan.clearFocus();
                        baseActivity.hideInputWindow();
                        break;
                    }
                    if (spManager.isLogin()) {
                        if (homeCameraPop == null) {
                            homeCameraPop = new HomeCameraPop(baseActivity, vfDogs, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.ll_album) {
                                        NewSelPhotosActivity.singleSelImage(HomePageFragment.this, 1001, true, 720, 792);
                                    } else if (v.getId() == R.id.ll_camera) {
                                        NewSelPhotosActivity.openCamera(HomePageFragment.this, 1001, true, 720, 792);
                                    } else if (v.getId() == R.id.ll_color) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("data", JSON.toJSONString(homeCalendar));
                                        if (petList != null && petList.size() > 0) {
                                            bundle.putString("info", JSON.toJSONString(petList.get(0)));
                                        }
                                        goToOthersForResult(EditHomeTextColorActivity.class, bundle, 1010);
                                    }
                                    homeCameraPop.dismiss();
                                }
                            });
                        }
                        homeCameraPop.show();
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                } else {
                    goToOthersForResult(LoginRegisterActivity.class, null, 1011);
                }
                break;
            // Passes userTitle from the header response to the new subscription screen.
            case R.id.iv_add_video_subscribe:
                if (spManager.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data", userTitle);
                    goToOthers(AddNewSubscribeActivity.class, bundle);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            // As with the other header buttons, a tap while editing only closes the keyboard;
            // sharing also requires the calendar to be loaded.
            case R.id.iv_share:
                if (etSlogan.isFocused()) {
                    etSlogan.clearFocus();
                    baseActivity.hideInputWindow();
                    break;
                }
                if (homeCalendar != null) {
                    getShareImage();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Stops video playback when the fragment is no longer in front.
        super.onPause();
        VideoPlayView.releaseAllVideos();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Passed on so the base list view keeps its own scroll handling even though this fragment
        // owns the listener.
        mAdapterViewBase.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mAdapterViewBase.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // One is subtracted from the first visible item to account for the header row, so video
        // positions match the adapter's rows.
        VideoPlayView.onScrollReleaseAllVideos(view, firstVisibleItem - 1, visibleItemCount, totalItemCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomePageEvent mEvent) {
        if (mEvent != null) {
            isClickRefresh = false;
            mAdapterView.setSelection(0);
            getCalendarData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshCollectSubscribe mEvent) {
        if (mItems != null && mItems.size() > 0 && mEvent.subscribeId > 0) {
            for (HomeBottomItem subscribeItem : mItems) {
                if ((subscribeItem.paraType == 6 || subscribeItem.paraType == 7) && subscribeItem.id == mEvent.subscribeId) {
                    subscribeItem.collected = mEvent.collected;
                    homeRecommendAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshCollectNews mEvent) {
        if (mItems != null && mItems.size() > 0 && mEvent.newsId > 0) {
            for (HomeBottomItem homeBottomItem : mItems) {
                if (homeBottomItem.paraType == 5 && homeBottomItem.id == mEvent.newsId) {
                    homeBottomItem.collected = mEvent.collected;
                    homeRecommendAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, matching the registration in onCreateView so a
        // recreated view registers again cleanly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
