/*
 * Shows a dog-walking leaderboard for one board type (day, week, month or total) and one date, on
 * top of BaseListActivity. A loader fetches WalkDayRankingRes for the signed-in user, rankingTime
 * and currentType. loadFinished adds the header once, stores the response, fills the header and
 * passes the remaining ranks to the list. The header holds a banner carousel, the first-ranked
 * user taken out of rankList, and the user's own row from selfList. Tabs switch currentType among
 * 2, 3 and 5 and restart the loader. The title's right button builds a share popup from the user's
 * own rank on the board now loaded.
 */
package com.cn.calralor.android.walk;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.HomeBannerAdapter;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.android.walk.adapter.WalkDayRankingAdapter;
import com.cn.calralor.base.BaseListActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.BannerAd;
import com.cn.calralor.entity.WalkDayRankingRes;
import com.cn.calralor.loader.WalkDayRankingLoader;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.SizeCalc;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.ImageBrowser;
import com.cn.calralor.view.refresh.base.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class WalkDayRankingActivity extends BaseListActivity<WalkDayRankingRes.UserRank,WalkDayRankingRes> {

    private View llChanpionUser;
    private TextView tvTodayTime;
    private ImageView ivChampionHead;
    private TextView tvChampionName;
    private TextView tvChampionCountTimeKey;
    private TextView tvChampionCountTime;
    private TextView tvChampionCountDistanceKey;
    private TextView tvChampionCountDistance;

    private View selfRank;
    private ImageView ivSelfHead;
    private TextView tvSelfName;
    private TextView tvSelfRank;
    private TextView tvSelfTime;
    private TextView tvSelfDistance;
    private View divider;
    private View divider1;
    private View divider2;
    private View divider3;

    private TextView tvTab1;
    private TextView tvTab2;
    private TextView tvTab3;

    private ImageView ivBannerAd;
    private ImageBrowser imageBrowser;

    /**
     * Latest successful response. fillHeadViewData and getImgPathList read it, and it is set just
     * before each fill.
     */
    private WalkDayRankingRes currentRes;
    //构建轮播时使用的广告列表
    private List<BannerAd> shownBannerList;

    //时间戳，定位是哪一日的排行
    private long rankingTime;
    //判断是否已初始化头部视图
    private boolean hasInitHead;
    /**
     * 1.日排行 2.走狗周榜 3.走狗月榜 5.总榜
     */
    private int currentType = 2;

    @Override
    protected void initIntentData(Bundle mArguments) {
        super.initIntentData(mArguments);
        // With no extras, the board is for now and of type 2.
        rankingTime = mArguments.getLong("info", System.currentTimeMillis());
        currentType = mArguments.getInt("type", 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_center_text)).setText("排行榜");
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        TextView tvRight = (TextView) findViewById(R.id.title_right_tv);
        tvRight.setTextColor(UIUtils.getColor(R.color.pink));
        tvRight.setText("晒战绩");
        tvRight.setOnClickListener(this);
    }

    @Override
    protected View initNoDataView() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.zangwupaihang);
        return imageView;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //禁止刷新
        mAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapterView.setBackgroundColor(UIUtils.getColor(R.color.white));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(imageBrowser != null)
            imageBrowser.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(imageBrowser != null)
            imageBrowser.stopScroll();
    }

    private void initHeaderView() {
        View headerLayout = View.inflate(this, R.layout.view_head_walk_day_ranking, null);
        ivBannerAd = (ImageView) headerLayout.findViewById(R.id.iv_banner_ad);
        imageBrowser = (ImageBrowser) headerLayout.findViewById(R.id.imageBrowser);
        // The banner spans the screen width, and its height comes from SizeCalc.calcHeight with
        // the pair 1080, 142.
        imageBrowser.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.screenWidth, SizeCalc.calcHeight(MyApplication.screenWidth, 1080, 142)));
        llChanpionUser = headerLayout.findViewById(R.id.ll_champion_user);
        tvTodayTime = (TextView) headerLayout.findViewById(R.id.tv_today_time);

        ivChampionHead = (ImageView) headerLayout.findViewById(R.id.iv_champion_head);
        tvChampionName = (TextView) headerLayout.findViewById(R.id.tv_champion_name);
        tvChampionCountTimeKey = (TextView) headerLayout.findViewById(R.id.tv_champion_count_time_key);
        tvChampionCountTime = (TextView) headerLayout.findViewById(R.id.tv_champion_count_time);
        tvChampionCountDistanceKey = (TextView) headerLayout.findViewById(R.id.tv_champion_count_distance_key);
        tvChampionCountDistance = (TextView) headerLayout.findViewById(R.id.tv_champion_count_distance);

        selfRank = headerLayout.findViewById(R.id.rl_self_rank);
        ivSelfHead = (ImageView) headerLayout.findViewById(R.id.iv_self_head);
        tvSelfName = (TextView) headerLayout.findViewById(R.id.tv_self_name);
        tvSelfRank = (TextView) headerLayout.findViewById(R.id.tv_self_rank);
        tvSelfTime = (TextView) headerLayout.findViewById(R.id.tv_self_count_time);
        tvSelfDistance = (TextView) headerLayout.findViewById(R.id.tv_self_count_distance);

        divider = headerLayout.findViewById(R.id.view_divider);

        // The day board (type 1) shows the date line and hides the tab bar. The tab views, their
        // listeners and divider1 to divider3 are looked up only for the other types, so for type 1
        // they stay null.
        if(currentType == 1){
            tvTodayTime.setVisibility(View.VISIBLE);
            headerLayout.findViewById(R.id.ll_tab).setVisibility(View.GONE);
        }else {
            tvTodayTime.setVisibility(View.GONE);
            tvTab1 = (TextView) headerLayout.findViewById(R.id.tv_tab1);
            tvTab2 = (TextView) headerLayout.findViewById(R.id.tv_tab2);
            tvTab3 = (TextView) headerLayout.findViewById(R.id.tv_tab3);
            tvTab1.setOnClickListener(this);
            tvTab2.setOnClickListener(this);
            tvTab3.setOnClickListener(this);
            divider1 = headerLayout.findViewById(R.id.view_divider_1);
            divider2 = headerLayout.findViewById(R.id.view_divider_2);
            divider3 = headerLayout.findViewById(R.id.view_divider_3);
        }
        // The header is added once. hasInitHead keeps later loads, such as tab switches, from
        // adding a second copy.
        mAdapterView.addHeaderView(headerLayout);
        hasInitHead = true;
    }

    private List<String> getImgPathList() {
        ArrayList<String> picList = new ArrayList<String>();
        // Called only after fillHeadViewData has checked that bannerList is non-null and
        // non-empty.
        for (BannerAd advAdvertis : currentRes.bannerList) {
            picList.add(advAdvertis.photoSrc);
        }
        return picList;
    }

    /**
     * The user's own entry from the latest fill, or null. The share button reads it.
     */
    private WalkDayRankingRes.UserRank selfUser = null;

    void fillHeadViewData() {
        try {
            if (currentRes != null) {
                // The pager is built only the first time a non-empty banner list arrives, and
                // later loads keep those banners. shownBannerList is set here together with the
                // pager so click indexes match the pages shown.
                if (imageBrowser.getPagerAdapter() == null && currentRes.bannerList != null && currentRes.bannerList.size() > 0) {
                    shownBannerList = currentRes.bannerList;
                    HomeBannerAdapter pageAdapter = new HomeBannerAdapter(getImgPathList());
                    pageAdapter.setOnClickListener(this);
                    imageBrowser.setPagerAdapter(pageAdapter,
                            getImgPathList().size(), false);
                    imageBrowser.startScroll();
                    imageBrowser.setVisibility(View.VISIBLE);
                }
                if (currentType == 1) {
                    tvTodayTime.setText(DateUtil.format2YearMonthDay(rankingTime) + " 遛汪冠军铲屎官");
                } else if (currentType == 2) {
                    // Types 2, 3 and 5 set the same labels. Type 1 keeps the layout's own text.
                    tvChampionCountTimeKey.setText("累计遛狗时长: ");
                    tvChampionCountDistanceKey.setText("累计遛狗距离: ");
                }else if(currentType == 3){
                    tvChampionCountTimeKey.setText("累计遛狗时长: ");
                    tvChampionCountDistanceKey.setText("累计遛狗距离: ");
                }else if(currentType == 5){
                    tvChampionCountTimeKey.setText("累计遛狗时长: ");
                    tvChampionCountDistanceKey.setText("累计遛狗距离: ");
                }
                boolean hideChanpionUser = true;
                if (currentRes.rankList != null && currentRes.rankList.size() > 0) {
                    // remove(0) changes the response's own list. With 10 ranks, the header shows
                    // the first and loadFinished then copies only the other 9 into the list.
                    WalkDayRankingRes.UserRank championUser = currentRes.rankList.remove(0);
                    if (championUser != null) {
                        hideChanpionUser = false;
                        llChanpionUser.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(getThisActivity(),
                                championUser.userHeadPic, ivChampionHead);
                        tvChampionName.setText(championUser.userName);
                        tvChampionCountTime.setText(championUser.stringTime);
                        tvChampionCountDistance.setText(championUser.stringWalkDistance + "km");
                    } else {
                        llChanpionUser.setVisibility(View.GONE);
                    }
                } else {
                    llChanpionUser.setVisibility(View.GONE);
                }
                // Both are reset on every fill. The own entry is read again, and dropping the
                // popup makes the next share tap rebuild it with this board's text and link.
                selfUser = null;
                sharePopupWindow = null;
                if (currentRes.selfList != null && currentRes.selfList.size() > 0) {
                    selfUser = currentRes.selfList.get(0);
                }
                if (selfUser != null) {
                    selfRank.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(getThisActivity(),
                            selfUser.userHeadPic, ivSelfHead);
                    tvSelfName.setText(selfUser.userName);
                    tvSelfRank.setText("第" + selfUser.rank + "名");
                    tvSelfTime.setText(selfUser.stringTime);
                    tvSelfDistance.setText(selfUser.stringWalkDistance + "km");
                } else {
                    selfRank.setVisibility(View.GONE);
                    // The divider is hidden only when neither a champion nor an own row is shown.
                    if(hideChanpionUser){
                        divider.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the fill is printed and otherwise ignored, so loadFinished
            // still goes on to set the list data.
            e.printStackTrace();
        }
    }

    @Override
    protected BaseListAdapter<WalkDayRankingRes.UserRank> getAdapter() {
        return new WalkDayRankingAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle args = new Bundle();
        args.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, args, this);
    }

    @Override
    protected void loadFinished(int action, WalkDayRankingRes result) {
        mProgressBar.dismiss();
        // Stays true for a null result, a failed result or an empty rankList. It only decides
        // whether ll_no_data is hidden.
        boolean isEmpty = true;
        List<WalkDayRankingRes.UserRank> datas = new ArrayList<>();
        if (result != null) {
            // The page total is taken from any non-null response, even one that reports failure.
            setTotalPages(result.pageTotal);
            if (result.isSuccess()) {
                if (result.rankList == null || result.rankList.size() == 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }

                if (!hasInitHead) {
                    // The header must exist before fillHeadViewData, which dereferences its views.
                    initHeaderView();
                }
                currentRes = result;
                fillHeadViewData();

                // The champion was already removed in fillHeadViewData, so the list starts at the
                // second-ranked user.
                if (result.rankList != null) {
                    datas.addAll(result.rankList);
                }
            } else {
                ToastUtil.toast(result.message);
            }
        }
        // This runs on every path, so a null or failed result still replaces the list with an
        // empty one.
        setDatas(datas, true);
        if (!isEmpty && ll_no_data != null) {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<WalkDayRankingRes> onCreateLoader(int arg0, Bundle bundle) {
        // The progress bar shown here is dismissed at the start of loadFinished.
        int userId = spManager.getUser().id;
        mProgressBar.show();
        // The bundle is not read. The address depends only on the user id, rankingTime and
        // currentType, which lets tab taps restart the loader with null args.
        return new WalkDayRankingLoader(this, UriUtil.getWalkRanking(userId, rankingTime, currentType));
    }

    /**
     * Built lazily on the first share tap and set back to null by each fillHeadViewData.
     */
    SharePopupWindow sharePopupWindow;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_right_tv) {
            String content = "";
            if (selfUser != null) {
                // With distance "3.5", type 2 and rank 4, the text reads
                // "我与铲屎官一起遛了3.5公里，获得暴走铲屎官周排行榜第4名！". With no own entry, content stays empty.
                content = "我与铲屎官一起遛了" + selfUser.stringWalkDistance + "公里，获得暴走铲屎官";
                if (currentType == 1) {
                    content += "日";
                } else if (currentType == 2) {
                    content += "周";
                } else if (currentType == 3) {
                    content += "月";
                } else if (currentType == 5) {
                    content += "总";
                }
                content += "排行榜第" + selfUser.rank + "名！";
            }
            // The popup is created on the first tap after each load, so its text, link and
            // shareType follow the board now shown.
            if (sharePopupWindow == null) {
                // shareType is assigned only when a new popup is created, just before
                // construction.
                MyApplication.getInstance().shareType = 15;
                // With no own entry, the share link is built with user id 0.
                sharePopupWindow = new SharePopupWindow(this,
                        tvChampionCountDistance,
                        "暴走铲屎官排行榜",
                        content + "  " + UIUtils.getString(R.string.dogwhere_slogan),
                        UriUtil.shareWalkDogRanking(selfUser != null ? selfUser.userId : 0, rankingTime, currentType),
                        "遛狗排行榜:" + currentType + "_" + DateUtil.format2YearMonthDay(rankingTime));
            }
            sharePopupWindow.show();
        } else if (v.getId() == R.id.tv_tab1) {
            // Tabs 1, 2 and 3 map to types 2, 3 and 5, and the visible divider marks the active
            // tab. A tap on the active tab does nothing. Otherwise the loader restarts with the
            // same rankingTime, and the existing header is kept.
            if(currentType != 2){
                currentType = 2;
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.INVISIBLE);
                divider3.setVisibility(View.INVISIBLE);
                getSupportLoaderManager().restartLoader(0, null, this);
            }
        } else if (v.getId() == R.id.tv_tab2) {
            if(currentType != 3){
                currentType = 3;
                divider1.setVisibility(View.INVISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.INVISIBLE);
                getSupportLoaderManager().restartLoader(0, null, this);
            }
        } else if (v.getId() == R.id.tv_tab3) {
            if(currentType != 5){
                currentType = 5;
                divider1.setVisibility(View.INVISIBLE);
                divider2.setVisibility(View.INVISIBLE);
                divider3.setVisibility(View.VISIBLE);
                getSupportLoaderManager().restartLoader(0, null, this);
            }
        } else if (v.getId() == R.id.iv_pic) {
            // Banner pages report their index under the key_tag tag. The range check skips indexes
            // outside the banner list the pager was built from.
            int position = (int) v.getTag(R.id.key_tag);
            if (shownBannerList != null && position >= 0 && position < shownBannerList.size()) {
                BannerAd bannerAd = shownBannerList.get(position);
                // Each banner's type and content decide the jump target.
                PageJumpHelp.directJump(this, bannerAd.type, bannerAd.content, false);
            }
        }
    }
}
