/*
 * Shows one spontaneous party fetched by its id. onCreate reads the optional isPush flag, binds
 * the views and wires the listeners, then onPostCreate calls loadData. loadData runs
 * TravelSpontaneousPartyDetailTask against a URL built from the party id and the logged-in user's
 * id, or 0 when logged out. On success the first entry of activityList fills the header and is
 * kept in spontaneousPartyDetail, and commentList is rebuilt as inflated rows. Every click except
 * the back icon is ignored until that detail has arrived, and five of the actions send logged-out
 * users to the login screen instead. A RESULT_OK return from the comment screen (request 10002)
 * reloads the whole page.
 */
package com.cn.calralor.android.homepage.travel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.adapter.SingleImageViewAdapter;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.homepage.businessall.MerchantMapActivity;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.entity.SptsPartyDetailRes;
import com.cn.calralor.entity.TravelPartyCommentItem;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.TravelSpontaneousPartyDetailTask;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MostGridView;
import com.cn.calralor.view.UserLevelView;

import java.util.ArrayList;
import java.util.List;

public class SptsPartyDetailActivity extends BaseActivity {

    private ImageView ivHeard, ivSrc, ivPartyIcon, ivUserHeard, ivRight;
    private TextView tvTitle, tvSptsTime, tvJoinNum, tvFree, tvArea, tvUserName,
            tvContactFQR, tvContent, tvShare, tvAllComment, tvName, tvTime, tvCommentContent, tvSignUp;
    /**
     * The comment-row view fields here and below are overwritten by each addEachCommentItem call,
     * so after a load they point only at the most recently added row.
     */
    private MostGridView gvPicLayout;
    private UserLevelView tvLevel;
    private LinearLayout llAllComment;
    private TravelSpontaneousPartyDetailTask detailTask;
    /**
     * Null until a load succeeds with a non-empty activityList; onClick relies on this to ignore
     * taps on half-filled screens.
     */
    private SptsPartyDetailRes.SpontaneousPartyDetail spontaneousPartyDetail;
    private int partyId;
    /**
     * 0 unless the launching intent carries an "isPush" extra; when it is 1, both back paths call
     * exitPushActivity before leaving.
     */
    private Integer isPush = 0;
    private View itemRoot, divider;

    @Override
    public boolean isChangeViewStatus() {
        return true;
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        // getInt returns 0 when the "id" extra is absent, so the request would then ask for party
        // 0.
        partyId = bundle.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("isPush")) {
            // bundle.get returns Object, so the value must really be an Integer or this cast
            // throws ClassCastException.
            isPush = (Integer) bundle.get("isPush");
        }
        // initView must run first, because initListener attaches listeners to fields that initView
        // assigns.
        initView();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_spontaneous_party_detail);
        // This local shadows the tvTitle field and refers to the title bar; the field itself is
        // assigned further down through this.tvTitle.
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("活动详情");
        ivRight = (ImageView) findViewById(R.id.title_right_iv);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_share);
        ivUserHeard = (ImageView) findViewById(R.id.iv_heard_spts_party_detail);
        ivSrc = (ImageView) findViewById(R.id.iv_src_spts_party_detail);
        ivPartyIcon = (ImageView) findViewById(R.id.iv_party_icon);
        llAllComment = (LinearLayout) findViewById(R.id.ll_comment_list_spts_party_detail);
        this.tvTitle = (TextView) findViewById(R.id.tv_title_spts_party_detail);
        tvSptsTime = (TextView) findViewById(R.id.tv_time_spts_party_detail);
        tvJoinNum = (TextView) findViewById(R.id.tv_join_num_spts_party_detail);
        tvFree = (TextView) findViewById(R.id.tv_free_spts_party_detail);
        tvArea = (TextView) findViewById(R.id.tv_area_spts_party_detail);
        // The underline marks the address as tappable; onClick opens it on a map.
        tvArea.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvUserName = (TextView) findViewById(R.id.tv_user_name_spts_party_detail);
        tvContactFQR = (TextView) findViewById(R.id.tv_contact_fqr_spts_party_detail);
        tvContent = (TextView) findViewById(R.id.tv_content_spts_party_detail);
        tvShare = (TextView) findViewById(R.id.tv_share_spts_party_detail);
        tvAllComment = (TextView) findViewById(R.id.tv_all_comment_spts_party_detail);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up_spts_party_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts only after onCreate has bound every view that the callback writes to.
        loadData();
    }

    private void initListener() {
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivSrc.setOnClickListener(this);
        ivUserHeard.setOnClickListener(this);
        tvContactFQR.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvAllComment.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvArea.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        super.loadData();
        getData();
    }

    private void getData() {
        // The progress bar is dismissed first thing in the callback, whatever the result.
        mProgressBar.show();
        detailTask = new TravelSpontaneousPartyDetailTask(new OnPostResultListener<SptsPartyDetailRes>() {
            @Override
            public void onPostResult(SptsPartyDetailRes result) {
                mProgressBar.dismiss();
                // A null result is dropped silently, while an unsuccessful one shows the server's
                // message.
                if (result != null) {
                    if (result.isSuccess()) {
                        // Only the first party in the list is used; an empty or null list leaves
                        // the header blank and keeps all clicks disabled.
                        if (result.activityList != null && result.activityList.size() > 0)
                            fillPartyData(result.activityList.get(0));
                        // Comments are filled independently, so they can appear even when no party
                        // detail came back.
                        if (result.commentList != null)
                            fillCommentData(result.commentList);
                    } else {
                        ToastUtil.toast(result.message);
                    }
                }
            }
        });
        // Logged-out users are sent as uid 0.
        int uid = 0;
        if (MyApplication.getInstance().sharedPreferencesFactory.isLogin())
            uid = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        // A new task is built on every getData call; the field keeps only the latest so onDestroy
        // can cancel it.
        detailTask.execute(new String[]{UriUtil.getSpontaneousPartyDetail(uid, partyId)});
    }

    private void fillPartyData(SptsPartyDetailRes.SpontaneousPartyDetail partyDetail) {
        if (partyDetail != null) {
            spontaneousPartyDetail = partyDetail;
            imageLoader.displayImage(partyDetail.userHeadPic, ivUserHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
            imageLoader.displayImage(partyDetail.bgPic, ivSrc);
            // Status 1 leaves sign-up active; any other value greys out and disables the button.
            // Statuses 2, 3 and 5 also replace its label, so for example status 4 ends up disabled
            // with the layout's original text.
            if (partyDetail.activityStatus != 1) {
                tvSignUp.setBackgroundColor(0xf2d9d9d9);
                if (partyDetail.activityStatus == 2)
                    tvSignUp.setText("截止报名");
                else if (partyDetail.activityStatus == 3)
                    tvSignUp.setText("已结束");
                else if (partyDetail.activityStatus == 5)
                    tvSignUp.setText("已报名");
                // Both flags are cleared, so the button no longer delivers taps to onClick.
                tvSignUp.setClickable(false);
                tvSignUp.setEnabled(false);
            }
            // The tag string picks the icon family, with status 3 choosing the "off" image; a null
            // or unknown tag falls through to the last branch, since equals on a literal accepts
            // null.
            if ("1".equals(partyDetail.tag)) {
                ivPartyIcon.setImageResource(partyDetail.activityStatus == 3 ? R.drawable.icon_liugou_small_off : R.drawable.icon_liugou_small_on);
            } else if ("2".equals(partyDetail.tag)) {
                ivPartyIcon.setImageResource(partyDetail.activityStatus == 3 ? R.drawable.icon_zijia_small_off : R.drawable.icon_zijia_small_on);

            } else if ("3".equals(partyDetail.tag)) {
                ivPartyIcon.setImageResource(partyDetail.activityStatus == 3 ? R.drawable.icon_jucan_small_off : R.drawable.icon_jucan_small_on);
            } else if ("4".equals(partyDetail.tag)) {
                ivPartyIcon.setImageResource(partyDetail.activityStatus == 3 ? R.drawable.icon_xiangqin_small_off : R.drawable.icon_xiangqin_small_on);
            } else if ("5".equals(partyDetail.tag)) {
                ivPartyIcon.setImageResource(partyDetail.activityStatus == 3 ? R.drawable.icon_jingji_small_off : R.drawable.icon_jingji_small_on);
            } else {
                ivPartyIcon.setImageResource(partyDetail.activityStatus == 3 ? R.drawable.icon_qita_small_off : R.drawable.icon_qita_small_off);

            }

            tvTitle.setText(partyDetail.title);
            // Both ends of the time range use the same pattern and are joined with " ~ ".
            tvSptsTime.setText(DateUtil.format(partyDetail.beginTime, "yyyy-MM-dd HH:mm") + " ~ " + DateUtil.format(partyDetail.endTime, "yyyy-MM-dd HH:mm"));
            tvJoinNum.setText(partyDetail.joinCount + "人参加");
            tvFree.setText(partyDetail.freeString);
            tvArea.setText(partyDetail.address);
            tvUserName.setText(partyDetail.userName);
            tvContent.setText(partyDetail.content);
        }
    }

    private void fillCommentData(final List<TravelPartyCommentItem> commentItems) {
        // Clearing first keeps a reload, such as the one after posting a comment, from duplicating
        // rows.
        llAllComment.removeAllViews();
        for (int i = 0; i < commentItems.size(); i++) {
            if (commentItems.get(i) != null) {
                // isLast is judged by position in the original list, so if the final entry is
                // null, no added row hides its divider; with three items and a null third, rows 0
                // and 1 both keep theirs.
                addEachCommentItem(commentItems.get(i), (i == (commentItems.size() - 1)));
            }
        }
    }

    /**
     * When isLast is true, this row is the last one and its bottom divider is hidden.
     */
    private void addEachCommentItem(final TravelPartyCommentItem comment, boolean isLast) {
        // Inflated with no parent; the row is attached to llAllComment only at the end of this
        // method.
        itemRoot = View.inflate(this, R.layout.item_comment_tavel_party, null);
        ivHeard = (ImageView) itemRoot.findViewById(R.id.iv_heard_comment_stps_party_detail);
        tvName = (TextView) itemRoot.findViewById(R.id.tv_name_comment_stps_party_detail);
        tvLevel = (UserLevelView) itemRoot.findViewById(R.id.tv_level_comment_stps_party_detail);
        tvTime = (TextView) itemRoot.findViewById(R.id.tv_time_comment_stps_party_detail);
        tvCommentContent = (TextView) itemRoot.findViewById(R.id.tv_content_comment_stps_party_detail);
        gvPicLayout = (MostGridView) itemRoot.findViewById(R.id.gv_pics_comment_stps_party_detail);
        if (isLast) {
            divider = itemRoot.findViewById(R.id.view_divider_comment_item);
            divider.setVisibility(View.GONE);
        }
        imageLoader.displayImage(comment.userHeadPic, ivHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
        tvName.setText(comment.userName);
        tvLevel.setUserLevel(comment.userLevel);
        tvTime.setText(TimeUtil.jsTime(comment.addTime));
        tvCommentContent.setText(comment.content);
        // Each row gets its own adapter over that comment's introPhotos array.
        SingleImageViewAdapter picAdapter = new SingleImageViewAdapter(this, comment.introPhotos);
        gvPicLayout.setAdapter(picAdapter);
        gvPicLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("introPhotos", comment.introPhotos);
                goToOthers(IntroPhotosListActivity.class, bundle);
            }
        });
        llAllComment.addView(itemRoot);
    }

    @Override
    protected void onDestroy() {
        // Cancels the request started by the most recent getData, if any.
        if (detailTask != null)
            detailTask.cancel(true);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 10002 is the request code used when opening CommentSptsPartyDetailActivity in
            // onClick, so a successful comment triggers a full reload.
            if (requestCode == 10002) {
                getData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Until a detail has loaded, only the back icon works, because every other branch
        // dereferences spontaneousPartyDetail.
        if (v.getId() != R.id.title_left_icon && spontaneousPartyDetail == null)
            return;
        switch (v.getId()) {
            case R.id.title_left_icon:
                // Launched from a push, exitPushActivity runs before finish.
                if (isPush == 1)
                    exitPushActivity();
                finish();
                break;
            case R.id.title_right_iv:
                // The party title is passed as both title and text, with the share link built from
                // the party id.
                SharePopupWindow sharePop = new SharePopupWindow(this, ivRight, spontaneousPartyDetail.title, spontaneousPartyDetail.title, spontaneousPartyDetail.bgPic, UriUtil.shareTravelSpontaneousParty(spontaneousPartyDetail.id), "宠友自发组织聚会");
                sharePop.show();
                break;
            case R.id.iv_src_spts_party_detail:
                // The gallery gets a one-element list holding the background picture, opened at
                // index 0.
                Bundle photo = new Bundle();
                photo.putInt("pageIndex", 0);
                ArrayList<String> list = new ArrayList<>();
                list.add(spontaneousPartyDetail.bgPic);
                photo.putStringArrayList("data", list);
                goToOthers(GalleryActivity.class, photo);
                break;
            case R.id.tv_area_spts_party_detail:
                Bundle bundle4 = new Bundle();
                // The address comes from the displayed text, while the coordinates come from the
                // loaded detail.
                bundle4.putString("address", tvArea.getText().toString());
                bundle4.putDouble("latitude", spontaneousPartyDetail.latitude);
                bundle4.putDouble("longitude", spontaneousPartyDetail.longitude);
                goToOthers(MerchantMapActivity.class, bundle4);
                break;
            case R.id.iv_heard_spts_party_detail:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bun = new Bundle();
                    bun.putInt("data", spontaneousPartyDetail.userId);
                    goToOthers(UserDynamicActivity.class, bun);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_contact_fqr_spts_party_detail:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    // Tapping contact on your own party does nothing.
                    if (spontaneousPartyDetail.userId != MyApplication.getInstance().sharedPreferencesFactory.getUser().id) {
                        Bundle bundleChat = new Bundle();
                        bundleChat.putString("userId", spontaneousPartyDetail.userId + "");
                        goToOthers(ChatActivity.class, bundleChat);
                    }
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_share_spts_party_detail:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bundle1 = new Bundle();
                    // The id goes as an int here, but as a string for the comment list below.
                    bundle1.putInt("id", spontaneousPartyDetail.id);
                    goToOthersForResult(CommentSptsPartyDetailActivity.class, bundle1, 10002);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_all_comment_spts_party_detail:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("id", spontaneousPartyDetail.id + "");
                    goToOthers(TravelPartyCommentListActivity.class, bundle2);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
            case R.id.tv_sign_up_spts_party_detail:
                if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("id", spontaneousPartyDetail.id);
                    goToOthers(JoinSptsPartyActivity.class, bundle3);
                } else {
                    goToOthers(LoginRegisterActivity.class);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same push handling as the title back icon.
        if (isPush == 1)
            exitPushActivity();
        super.onBackPressed();
    }
}
