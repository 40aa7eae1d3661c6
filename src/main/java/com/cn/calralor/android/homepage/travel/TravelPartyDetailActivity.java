/*
 * Shows one travel party's details. It reads the party id and a push flag from the launching
 * bundle, loads the detail JSON through a loader once the activity is post-created, and fills the
 * photo pager, tags, counts, sign-up button, comments and sponsor grid from the first party in the
 * response. One click handler sends the title bar, address row, detail link, comment and sign-up
 * views to other screens, and the comment and sign-up actions require login. The shared
 * travelPartyInfo field is set only after a successful load, so share, map and detail taps do
 * nothing before then. Coming back from the comment screen with RESULT_OK reloads everything.
 */
package com.cn.calralor.android.homepage.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.ShopImgAdapter;
import com.cn.calralor.adapter.SingleImageViewAdapter;
import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.homepage.businessall.MerchantMapActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseFragmentActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.TravelPartyStationPop;
import com.cn.calralor.entity.TravelPartyDetailRes;
import com.cn.calralor.entity.TravelPartyStation;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewSizeUtil;
import com.cn.calralor.view.AutoScrollViewPager;
import com.cn.calralor.view.BorderTextView;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;
import com.cn.calralor.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 活动详情的Activity
 */

public class TravelPartyDetailActivity extends BaseLoadActivity<TravelPartyDetailRes> {

    /**
     * Bound once in initView; the ones that react to taps get this activity as their click
     * listener in setListener.
     */
    private TextView tvJoinNum, tvAddress, tvPriceInfo, tvActivityInfo;
    private TextView tvSeeActivityDetail, tvShare, tvSeeAllComment, tvSignUp;
    private AutoScrollViewPager viewPager;
    private TextView tvPartyName;
    private TagFlowLayout tagFlowLayout;
    private TextView tvTime;
    private RelativeLayout rlAddress;
    private LinearLayout llCommentLayout;

    /**
     * First party from the latest successful load, null until then; onResume and every onClick
     * branch that reads it check for null first.
     */
    private TravelPartyDetailRes.TravelPartyInfo travelPartyInfo;

    /**
     * Made INVISIBLE together with tvSponsor when the response has no sponsors, so both keep their
     * space in the layout.
     */
    private GridView gridView;//赞助商

    /**
     * Party id from the launch bundle; it builds the detail url and is handed on to the detail web
     * page, comment, comment-list and sign-up screens.
     */
    private String id;

    //评论item
    private ImageView ivHeard;
    /**
     * These describe the comment item most recently inflated by addEachCommentItem; each call
     * overwrites them, which is why the click listeners read the comment argument instead of these
     * fields.
     */
    private TextView tvItemName;
    private UserLevelView tvItemLevel;
    private TextView tvItemTime;
    private TextView tvItemCommentContent;
    private MostGridView gvPicLayout;
    private View itemRoot;
    private ImageView ivRight;
    private View divider;

    /**
     * 1 marks a launch from a push message; back() uses it to decide whether to open MainActivity
     * first.
     */
    private Integer isPush = 0;

    @Override
    protected void initIntentData(Bundle bundle) {
        // getInt yields 0 when the key is absent, so an ordinary launch counts as not pushed.
        isPush = bundle.getInt("isPush");
        id = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks views up, and setListener needs the views
        // that initView has bound.
        setContentView(R.layout.activity_travel_party_detail);
        initView();
        setListener();
    }

    private void initView() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("活动详情");
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_share);
        viewPager = (AutoScrollViewPager) findViewById(R.id.viewpager_travel_party_detail);
        tvPartyName = (TextView) findViewById(R.id.tv_name_travel_party_detail);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.fl_travel_party_detail);
        tvTime = (TextView) findViewById(R.id.tv_time_travel_party_detail);
        tvJoinNum = (TextView) findViewById(R.id.tv_join_num_travel_party_detail);
        tvAddress = (TextView) findViewById(R.id.tv_aaddress_travel_party_detail);
        tvPriceInfo = (TextView) findViewById(R.id.tv_price_info_travel_party_detail);
        tvActivityInfo = (TextView) findViewById(R.id.tv_activity_intro_travel_party_detail);
        tvSeeActivityDetail = (TextView) findViewById(R.id.tv_see_activity_detail_travel_party_detail);
        tvShare = (TextView) findViewById(R.id.tv_share_travel_party_detail);
        tvSeeAllComment = (TextView) findViewById(R.id.tv_all_comment_travel_party_detail);
        tvSponsor = (TextView) findViewById(R.id.tv_sponsor_travel_party_detail);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up_travel_party_detail);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_address_travel_party_detail);
        llCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_travel_party_detail);
        gridView = (GridView) findViewById(R.id.gv_travel_party_detail);

        // Resets the pager's height from the 339.7 by 207 pair and a width equal to the screen
        // width less 20dp of side margins.
        ViewSizeUtil.resetViewHeight(339.7f, 207, viewPager,
                MyApplication.screenWidth -
                        DensityUtil.dip2px(20));
    }

    /**
     * Also called again after each successful load; registering the same listener again only
     * replaces it.
     */
    private void setListener() {
        ivRight.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        tvSeeActivityDetail.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSeeAllComment.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after onCreate has bound every view that loadFinished will fill.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll resumes only when a loaded party has more than one photo; with one photo or
        // none the pager stays still, while onPause stops it in every case.
        if (travelPartyInfo != null && travelPartyInfo.photoSrc != null
                && travelPartyInfo.photoSrc.length > 1) {
            viewPager.startAutoScrollTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.stopAutoScrollTask();
    }

    @Override
    public Loader<TravelPartyDetailRes> onCreateLoader(int arg0, Bundle arg1) {
        // TravelPartyDetailLoader yields the newer android.travel.entity.TravelPartyDetailRes; this
        // screen reads the older entity.TravelPartyDetailRes (sponsors, comments, activityStatus),
        // so it loads that type from the detail url itself.
        return new BaseAsyncTaskLoader<TravelPartyDetailRes>(this, UriUtil.getTravelDetail(id), BaseParams.getInstance().getBaseParams(), null) {
            @Override
            public TravelPartyDetailRes loadInBackground() {
                // Runs off the main thread and parses the detail response into this screen's own
                // entity type, using the url and base params given to the loader's constructor.
                return mDataUtil.getJsonResult(url, params, TravelPartyDetailRes.class);
            }
        };
    }

    @Override
    public void loadData() {
        super.loadData();
        // restartLoader with id 0 drops any earlier result, so each call fetches fresh data;
        // onActivityResult reuses the same id to refresh after a comment.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action, TravelPartyDetailRes result) {
        // A null result and a non-success response both show the fail state, but only the second
        // toasts the server's message.
        if (result != null) {
            if (result.isSuccess()) {
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_SUCCESS);
                setListener();
                // Only the first entry of juhuiList is shown; an empty list or a null first entry
                // leaves the party views as they are.
                if (result.juhuiList != null && result.juhuiList.size() > 0 &&
                        result.juhuiList.get(0) != null) {
                    fillPartyInfoLayout(result.juhuiList.get(0));
                    // travelType 1 marks a bus party: tapping the address then opens a station
                    // popup built from stationList instead of the map.
                    if (result.juhuiList.get(0).travelType == 1) {
                        isBusParty = true;
                        mStationList = result.stationList;
                    }
                }
                // Comments are rebuilt only when the list has entries.
                if (result.commentList != null && result.commentList.size() > 0) {
                    fillCommentLayout(result.commentList);
                }
                if (result.sponsorList != null && result.sponsorList.size() > 0) {
                    fillSponsorInfoLayout(result.sponsorList);
                } else {
                    // INVISIBLE rather than GONE, so the sponsor area keeps its height.
                    tvSponsor.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                }
            } else {
                ToastUtil.toast(result.message);
                changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
            }
        } else {
            changeViewState(BaseFragmentActivity.LoadResult.LOAD_FAIL);
        }
    }

    /**
     * 填充聚会信息
     */
    private void fillPartyInfoLayout(final TravelPartyDetailRes.TravelPartyInfo travelPartyInfo) {

        if (travelPartyInfo != null) {
            // Stored on the field so that onResume and the share, map and detail taps can read it
            // later.
            this.travelPartyInfo = travelPartyInfo;
            //viewpager
            if (travelPartyInfo.photoSrc != null) {
                // Arrays.asList wraps the photo array as a fixed-size list backed by that array,
                // in the order the server sent.
                viewPager.setAdapter(new ShopImgAdapter(Arrays.asList(travelPartyInfo.photoSrc)));
                if (travelPartyInfo.photoSrc.length > 1) {
                    viewPager.startAutoScrollTask();
                }
            }
            //tag标签
            if (travelPartyInfo.tag != null && travelPartyInfo.tag.length > 0) {
                // Old tag views are removed before the new adapter is set, so a reload does not
                // stack tags.
                tagFlowLayout.removeAllViews();
                tagFlowLayout.setAdapter(new TagAdapter<String>(travelPartyInfo.tag) {

                    @Override
                    public View getView(FlowLayout parent, int position, String item) {
                        // Each tag is a solid, not hollowed, bordered label with white 12sp text
                        // and 12dp by 2.4dp padding.
                        BorderTextView itemView = new BorderTextView(getThisActivity());
                        itemView.setPadding(DensityUtil.dip2px(12), DensityUtil.dip2px(2.4f),
                                DensityUtil.dip2px(12), DensityUtil.dip2px(2.4f));
                        itemView.setTextSize(12);
                        itemView.setTextColor(0xFFFFFFFF);
                        itemView.setStrokeColor(0xFF96D9E7);
                        itemView.setStrokeWidth(1);
                        itemView.setCornerRadius(DensityUtil.dip2px(2));
                        itemView.setHollowed(false);
                        itemView.setText(item);
                        return itemView;
                    }
                });
            }
            //名称
            tvPartyName.setText(travelPartyInfo.name);
            //时间
            tvTime.setText(travelPartyInfo.timeTag);
            //参与人数
            SpannableString spannableString = new SpannableString("已有" +
                    travelPartyInfo.joinCount + "人参加");
            // Only the number is pink. "已有" is two characters, so the span starts at index 2 and
            // covers as many characters as the count has digits; for example, joinCount 36 gives
            // "已有36人参加" and colours indices 2 to 4, end exclusive.
            spannableString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.pink)), 2,
                    2 + String.valueOf(travelPartyInfo.joinCount).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The spots-left line is written only for 1 to 5 spots; for 0 or more than 5 the view
            // keeps whatever the layout holds.
            tvJoinNum.setText(spannableString);
            //剩余名额
            if (travelPartyInfo.leftCount > 0 && travelPartyInfo.leftCount <= 5) {
                ((TextView) findViewById(R.id.tv_left_num_travel_party_detail)).setText("仅剩" +
                        travelPartyInfo.leftCount + "个名额");
            }
            //地址
            tvAddress.setText(travelPartyInfo.address);
            //费用说明
            tvPriceInfo.setText(travelPartyInfo.priceIntro);
            //活动说明
            tvActivityInfo.setText(travelPartyInfo.activityIntro);
            //活动详情
            if (TextUtils.isEmpty(travelPartyInfo.detailUrl)) {
                // Without a detail url the whole "see details" row is hidden, so its click can't
                // open an empty page.
                findViewById(R.id.rl_see_activity_detail).setVisibility(View.GONE);
            }
            //报名按钮
            if (travelPartyInfo.activityStatus != 2) {
                tvSignUp.setBackgroundColor(0xF2D9D9D9);
                if (travelPartyInfo.activityStatus == 3) {
                    tvSeeActivityDetail.setText("查看活动精彩瞬间");
                    tvSignUp.setText("截止报名");
                } else if (travelPartyInfo.activityStatus == 1) {
                    tvSeeActivityDetail.setText("查看活动精彩瞬间");
                    tvSignUp.setText("已结束");
                } else if (travelPartyInfo.activityStatus == 0) {
                    tvSignUp.setText("未开始");
                }
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);
            }
        }
    }

    /**
     * 填充评论
     */
    private void fillCommentLayout(List<TravelPartyDetailRes.TravelPartyComment> commentList) {
        // Cleared first, so a reload after commenting replaces the items instead of appending to
        // them.
        llCommentLayout.removeAllViews();
        for (int i = 0; i < commentList.size(); i++) {
            // The isLast flag hides the divider under the final item only; for a single comment,
            // that item is both first and last.
            addEachCommentItem(commentList.get(i), i == commentList.size() - 1);
        }
    }

    /**
     * 填充评论的每个item
     */
    private void addEachCommentItem(TravelPartyDetailRes.TravelPartyComment comment, boolean isLast) {
        // Inflated without a parent and attached to llCommentLayout only after every field is
        // filled.
        itemRoot = View.inflate(this, R.layout.item_comment_tavel_party, null);

        ivHeard = (ImageView) itemRoot.findViewById(R.id.iv_heard_comment_stps_party_detail);
        tvItemName = (TextView) itemRoot.findViewById(R.id.tv_name_comment_stps_party_detail);
        tvItemLevel = (UserLevelView) itemRoot.findViewById(R.id
                .tv_level_comment_stps_party_detail);
        tvItemTime = (TextView) itemRoot.findViewById(R.id.tv_time_comment_stps_party_detail);
        tvItemCommentContent = (TextView) itemRoot.findViewById(R.id
                .tv_content_comment_stps_party_detail);
        gvPicLayout = (MostGridView) itemRoot.findViewById(R.id.gv_pics_comment_stps_party_detail);
        if (isLast) {
            divider = itemRoot.findViewById(R.id.view_divider_comment_item);
            divider.setVisibility(View.GONE);
        }

        // Tapping the avatar opens that user's dynamic page, passing the comment's userId under
        // the key "data".
        ivHeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("data", comment.userId);
                goToOthers(UserDynamicActivity.class, bundle);
            }
        });
        imageLoader.displayImage(comment.userHeadPic, ivHeard, BitmapHelp.getDisplayImageOptions
                (R.drawable.touxiang_default));
        tvItemName.setText(comment.userName);
        tvItemLevel.setUserLevel(comment.userLevel);
        tvItemTime.setText(TimeUtil.jsTime(comment.addTime));
        tvItemCommentContent.setText(comment.content);
        gvPicLayout.setAdapter(new SingleImageViewAdapter(this, comment.photoSrc));
        // Any picture tap opens the comment's full photo list; the tapped position is not passed
        // on.
        gvPicLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("introPhotos", comment.photoSrc);
                goToOthers(IntroPhotosListActivity.class, bundle);
            }
        });

        // Items are added in list order, so the server's ordering is the order shown.
        llCommentLayout.addView(itemRoot);
    }

    /**
     * tvSponsor is bound in initView; the other three are set in loadFinished and read by the
     * address tap and onDestroy.
     */
    private TextView tvSponsor;
    private List<TravelPartyStation> mStationList;
    /**
     * Created lazily on the first address tap of a bus party and reused after that.
     */
    private TravelPartyStationPop stationPop;
    private boolean isBusParty;

    /**
     * 填充赞助商信息
     */
    private void fillSponsorInfoLayout(final List<TravelPartyDetailRes.TravelPartySponsor>
                                               sponsorList) {
        // urls runs parallel to sponsorList by index, so the tapped grid position maps back to the
        // same sponsor's url and name.
        String[] urls = new String[sponsorList.size()];
        for (int i = 0; i < sponsorList.size(); i++) {
            urls[i] = sponsorList.get(i).thumbnail;
        }
        gridView.setAdapter(new SingleImageViewAdapter(this, urls, 504, 334, 2));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TravelPartyDetailActivity.this, WebUrlActivity.class);
                intent.putExtra("isUrl", sponsorList.get(position).url);//url
                intent.putExtra("isTitle", sponsorList.get(position).name);//页面标题
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every case that needs extras builds its own bundle.
        Bundle bundle;//传值容器
        switch (v.getId()) {
            case R.id.title_left_icon://返回
                back();
                break;
            case R.id.title_right_iv://分享
                // With no photos, the share image falls back to an empty string.
                if (travelPartyInfo != null) {
                    new SharePopupWindow(this,
                            ivRight,
                            travelPartyInfo.name,
                            "狗狗去哪儿, 优质养宠生活指南",
                            travelPartyInfo.photoSrc != null && travelPartyInfo.photoSrc.length > 0 ?
                                    travelPartyInfo.photoSrc[0] : "",
                            UriUtil.shareTravelParty(travelPartyInfo.id),
                            "出游聚会").show();
                }
                break;
            case R.id.rl_address_travel_party_detail://地址点击
                // The bus-party branch does not read travelPartyInfo; it only needs the station
                // list stored by the same load.
                if (isBusParty) {
                    if (stationPop == null) {
                        stationPop = new TravelPartyStationPop(this, findViewById(R.id.container),
                                mStationList);
                    }
                    // The popup is shown below the title bar.
                    stationPop.showAtBelow(findViewById(R.id.title_travel_party_detail));
                } else if (travelPartyInfo != null) {
                    // Non-bus parties open the map screen with the address text and its
                    // coordinates.
                    bundle = new Bundle();
                    bundle.putString("address", travelPartyInfo.address);
                    bundle.putDouble("latitude", travelPartyInfo.latitude);
                    bundle.putDouble("longitude", travelPartyInfo.longitude);
                    goToOthers(MerchantMapActivity.class, bundle);
                }
                break;
            case R.id.tv_see_activity_detail_travel_party_detail://活动详情
                if (travelPartyInfo != null) {
                    Intent intent = new Intent(TravelPartyDetailActivity.this,
                            WebUrlActivity.class);
                    intent.putExtra("isUrl", travelPartyInfo.detailUrl);//url
                    intent.putExtra("isTitle", travelPartyInfo.name);//页面标题
                    // Extra flags tell the web screen to allow sharing and to treat the page as
                    // this party's, passing its id and current status.
                    intent.putExtra("isShare", 1);
                    intent.putExtra("isTravelParty", true);
                    intent.putExtra("travelPartyId", id);
                    intent.putExtra("travelPartyStatus", travelPartyInfo.activityStatus);
                    startActivity(intent);
                }
                break;
            case R.id.tv_share_travel_party_detail://我要点评
                // Commenting, the comment list and sign-up all require login; otherwise the login
                // screen opens, and nothing on this screen resumes the action afterwards.
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("id", id);
                    // Request code 999 is matched in onActivityResult to reload after a comment is
                    // posted.
                    goToOthersForResult(CommentTravelPartyDetailActivity.class, bundle, 999);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_all_comment_travel_party_detail://点评列表
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putInt("type", TravelPartyCommentListActivity.TRAVEL_PARTY_DETAIL);
                    goToOthers(TravelPartyCommentListActivity.class, bundle);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_sign_up_travel_party_detail://报名
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    bundle = new Bundle();
                    bundle.putString("id", id);
                    goToOthers(JoinTravelPartyActivity.class, bundle);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 999 reloads; other results leave the page as it is.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The popup exists only if an address tap on a bus party created it; it is dismissed
        // before the window goes away.
        if (stationPop != null) {
            stationPop.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back() runs first, so a pushed launch opens MainActivity before the default back
        // handling runs.
        back();
        super.onBackPressed();
    }

    /**
     * 页面点击返回键时的操作
     */
    public void back() {
        LogUtils.d("isPush:" + isPush + "MainActivity.isMainActivityOpen:" +
                MainActivity.isMainActivityOpen);
        // Opened from a push while MainActivity is not running: the main screen is started on page
        // index 0 before this one finishes, so the user lands on the home page.
        if (isPush == 1 && !MainActivity.isMainActivityOpen) {
            Bundle bundle = new Bundle();
            bundle.putInt("pageIndex", 0);
            goToOthersF(MainActivity.class, bundle);
        }
        finish();
    }
}
