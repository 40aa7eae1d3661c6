/*
 * Shows one user's profile page. Its header holds the avatar, background, name, level, membership
 * and gender. Four tabs are backed by a ViewPager, and when the user is someone else the page also
 * shows a pet strip and follow, message, report and blacklist actions. initIntentData sets
 * targetUserId before onCreate compares it with the signed-in id to choose self or other-user
 * mode. refreshHeaderView fills the header, the tab counts and targetUser, which the click
 * handlers check for null before acting. Each network action is kept in a task field so onDestroy
 * can cancel it, and follow state is shared with other screens through RefreshDynamic4Follow
 * events on EventBus.
 */
package com.cn.calralor.android.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.chat.ui.ChatActivity;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.android.dynamic.GalleryActivity;
import com.cn.calralor.android.me.adapter.UserDynamicTabAdapter;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.register.entity.EditUserInfoRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.User;
import com.cn.calralor.entity.UserDynamicModel;
import com.cn.calralor.event.RefreshDynamic4Follow;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.EditUserInfoTask;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.MyViewPager;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicActivity extends BaseActivity {


    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_photo)
    VipHeaderView ivPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_user_level)
    UserLevelView tvUserLevel;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.tv_tab4)
    TextView tvTab4;
    @BindView(R.id.line_tab1)
    View dividerTab1;
    @BindView(R.id.line_tab2)
    View dividerTab2;
    @BindView(R.id.line_tab3)
    View dividerTab3;
    @BindView(R.id.line_tab4)
    View dividerTab4;
    @BindView(R.id.viewpager)
    MyViewPager viewpager;
    @BindView(R.id.btv_attention)
    RTextView btvAttention;
    @BindView(R.id.iv_privilege)
    ImageView ivPrivilege;
    @BindView(R.id.tv_privilege_type)
    TextView tvPrivilegeType;
    @BindView(R.id.btv_send_msg)
    TextView btvSendMsg;
    @BindView(R.id.ll_dogs)
    LinearLayout llDogs;
    @BindView(R.id.scrollview_dogs)
    View viewDogs;


    /**
     * Both ids are kept as decimal strings, and every self-versus-other decision in this class is
     * made with selfUserId.equals(targetUserId).
     */
    public String selfUserId;
    public String targetUserId;

    /**
     * Local copy of the calendar tab count, seeded by refreshHeaderView so that onDeleteCalendar
     * can adjust the label without a fresh model.
     */
    private int calendarCount;
    /**
     * Each task field holds only the most recently started task of its kind; starting another one
     * replaces the reference, and onDestroy cancels whatever is held at that point.
     */
    private BaseRequestTask followUserTask;
    private BaseRequestTask cancelFollowUserTask;
    private EditUserInfoTask editUserInfoTask;
    /**
     * Null until refreshHeaderView runs; the follow, message, photo and more handlers do nothing
     * while it is null.
     */
    private User targetUser;
    private BaseRequestTask reportsUserTask;
    private BaseRequestTask add2BlackListTask;
    /**
     * Stays null until a non-empty pet list arrives; after that addDogs ignores every later list.
     */
    private List<Pet> petList;

    @Override
    protected void initIntentData(Bundle intentData) {
        // The id arrives as an int and concatenation turns it into a string, e.g. 42 becomes "42";
        // if the key is absent, Bundle.getInt yields 0 and the id becomes "0".
        targetUserId = intentData.getInt("data") + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic_new);
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        selfUserId = spManager.getUser().id + "";
        // Self mode swaps the icons, so the more button becomes the background-photo picker, and
        // hides the follow and message buttons, which make no sense for one's own page.
        if (selfUserId.equals(targetUserId)) {
            ivBack.setImageResource(R.drawable.icon_common_title_back);
            ivMore.setImageResource(R.drawable.icon_camera_user_dynamic);
            btvAttention.setVisibility(View.GONE);
            btvSendMsg.setVisibility(View.GONE);
        }
        // A limit of 4 keeps up to four pages on each side of the current one alive, so with tabs
        // 0 to 3 no page is destroyed while the user switches tabs.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(new UserDynamicTabAdapter(targetUserId, getSupportFragmentManager()));
        viewpager.setLocked(true);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTab1.setTextColor(Color.parseColor(position == 0 ? "#f86f6f" : "#4a4a4a"));
                tvTab2.setTextColor(Color.parseColor(position == 1 ? "#f86f6f" : "#4a4a4a"));
                tvTab3.setTextColor(Color.parseColor(position == 2 ? "#f86f6f" : "#4a4a4a"));
                tvTab4.setTextColor(Color.parseColor(position == 3 ? "#f86f6f" : "#4a4a4a"));
                dividerTab1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                dividerTab2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
                dividerTab3.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
                dividerTab4.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The first two characters (the label) are drawn at 16dp and the rest (the count) at 14dp,
     * because the second AbsoluteSizeSpan argument true means dip units. For a label followed by
     * "12", characters 0 and 1 get 16dp and "12" gets 14dp. The text must be at least two
     * characters long or setSpan throws.
     */
    private void setTabText(TextView tvTab, String text){
        SpannableString ssTab1 = new SpannableString(text);
        ssTab1.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssTab1.setSpan(new AbsoluteSizeSpan(14, true), 2, ssTab1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTab.setText(ssTab1);
    }

    /**
     * Depends on refreshHeaderView having stored calendarCount first, since nothing else sets it.
     */
    public void onDeleteCalendar(){
        // Lowers the stored calendarCount by one and shows the new count.
        calendarCount--;
        setTabText(tvTab2, "日历" + calendarCount);
    }

    /**
     * The count comes in already formatted, and unlike the calendar tab no stored counter is
     * updated here.
     */
    public void setTravels(String travelsCount) {
        setTabText(tvTab3, "游记" + travelsCount);
    }

    public void refreshHeaderView(UserDynamicModel entity) {
        // Every tab label is a two-character prefix followed by its count, which matches the
        // two-character span split in setTabText.
        setTabText(tvTab1, "动态" + entity.statusCount);
        setTabText(tvTab2, "日历" + entity.calendarCount);
        setTabText(tvTab3, "游记" + entity.travelsCount);
        setTabText(tvTab4, "订阅" + entity.videoCount);
        calendarCount = entity.calendarCount;
        // Shrinks the VipHeaderView tag view to 24dp square on each refresh; the cast requires the
        // tag view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPhoto.getTagView().getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(this, 24);
        layoutParams.height = DensityUtil.dip2px(this, 24);
        ivPhoto.getTagView().setLayoutParams(layoutParams);

        //赋值用户数据
        targetUser = entity.userList.get(0);
        if (targetUser != null) {
            tvPrivilegeType.setText(targetUser.memberName);
            ImageLoader.displayImage(getThisActivity(), targetUser.memberIcon, ivPrivilege);
            tvUserLevel.setUserLevel(targetUser.level);
            ImageLoader.displayImage(getThisActivity(), targetUser.headPic, ivPhoto.getHeaderView());
            ivPhoto.setVipLevel(targetUser.userType2);
            ImageLoader.displayImage(getThisActivity(), targetUser.bgPic, ivBg, R.drawable.bg_user_dynamic);
            // sex 0 selects one icon and any other value selects the other.
            if (targetUser.sex == 0) {
                ivGender.setImageResource(R.drawable.icon_nan);
            } else {
                ivGender.setImageResource(R.drawable.icon_nv);
            }
            tvName.setText(targetUser.name);
            // The follow button is only updated for other users, because onCreate hid it in self
            // mode.
            if(!selfUserId.equals(targetUserId)){
                setAttentionText(targetUser.followed);
            }
        }

        // Pets are only shown for other users and are added outside the targetUser null check.
        if(!selfUserId.equals(targetUserId)){
            addDogs(entity.petList);
        }

    }

    /**
     * 添加狗狗数据
     */
    private void addDogs(List<Pet> dogs) {
        //
        //  只在第一次拿到数据时添加狗狗列表，之后不再刷新
        //
        if (null == petList) {
            // A null or empty list hides the strip and leaves petList null, so a later refresh can
            // still fill it.
            if(null != dogs && dogs.size() > 0) {
                petList = dogs;
                // Clears existing children first, then inflates one item view per pet in list
                // order.
                llDogs.removeAllViews();
                for (int i = 0; i < dogs.size(); i++) {
                    Pet dog = dogs.get(i);
                    View dView = View.inflate(UserDynamicActivity.this, R.layout.item_user_dynamic_dog, null);
                    ImageView ivHead = (ImageView) dView.findViewById(R.id.iv_head);
                    ImageView ivSex = (ImageView) dView.findViewById(R.id.iv_sex);
                    TextView tvName = (TextView) dView.findViewById(R.id.tv_name);
                    TextView tvAgeLKind = (TextView) dView.findViewById(R.id.tv_age_kind);

                    ImageLoader.displayImage(getThisActivity(), dog.headPic, ivHead);
                    ivSex.setImageResource(dog.sex == 0 ? R.drawable.icon_pet_sex_0 : R.drawable.icon_pet_sex_1);
                    // Only the first item gets a 16dp leading gap; every item gets 8dp on its
                    // right so neighbours are spaced apart.
                    if (i == 0) {
                        dView.setPadding(DensityUtil.dip2px(16), 0, DensityUtil.dip2px(8), 0);
                    } else {
                        dView.setPadding(0, 0, DensityUtil.dip2px(8), 0);
                    }
                    tvName.setText(dog.name);
                    // Age and bloodLine are joined with two spaces in one TextView.
                    tvAgeLKind.setText(dog.age + "  " + dog.bloodLine);
                    llDogs.addView(dView);
                }
                llDogs.setVisibility(View.VISIBLE);
            } else {
                llDogs.setVisibility(View.GONE);
            }
        }
    }

    /**
     * followed 0 shows the follow label on a reddish background, and any other value shows the
     * followed label on grey. Both colours use alpha 0xA2 (162 of 255), so the background is
     * partly transparent.
     */
    private void setAttentionText(int followed) {
        if (followed == 0) {
            btvAttention.setText("关注");
            btvAttention.setBackgroundColorNormal(0xA2F86F6F);
        } else {
            btvAttention.setText("已关注");
            btvAttention.setBackgroundColorNormal(0xA2B5B6B6);
        }
    }

    /**
     * 关注用户
     */
    private void followUser() {
        // The progress bar is shown before execute and dismissed first in the callback. On success
        // the local followed flag is set before the event is posted, so this activity's own
        // subscriber finds the status unchanged and skips it, while other subscribers update.
        followUserTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    targetUser.followed = 1;
                    EventBus.getDefault().post(new RefreshDynamic4Follow(1,targetUser.id));
                    setAttentionText(targetUser.followed);
                } else {
                    // On failure, result may be null and is passed to ToastUtil.toast as is.
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        followUserTask.execute(UriUtil.followUser(selfUserId, targetUserId));
    }

    /**
     * 取消关注用户
     */
    private void cancelFollowUser() {
        // Mirrors followUser, setting followed to 0 and posting status 0 instead of 1.
        cancelFollowUserTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    targetUser.followed = 0;
                    EventBus.getDefault().post(new RefreshDynamic4Follow(0,targetUser.id));
                    setAttentionText(targetUser.followed);
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        cancelFollowUserTask.execute(UriUtil.cancelFollowUser(selfUserId, targetUserId));
    }

    private void uploadImage(String images) {
        // A null or empty path does nothing, and no progress bar is shown.
        if (!TextUtils.isEmpty(images)) {
            mProgressBar.show();
            UploadImageUtil.upload(images, new UploadImageListener() {
                @Override
                public void onComplete(List<String> results) {
                    mProgressBar.dismiss();
                    // Only the first uploaded URL is used, and it must be non-empty; otherwise the
                    // upload ends silently after the progress bar is dismissed.
                    if (null != results && results.size() > 0 && !Tools.isEmpty(results.get(0))) {
                        // The new background is shown locally before the server save, so it stays
                        // on screen even if editUserInfo later fails.
                        ImageLoader.displayImage(getThisActivity(), results.get(0), ivBg, R.drawable.bg_user_dynamic);
                        StringBuilder params = new StringBuilder();
                        // The parameter starts with "&" because editUserInfo appends it after
                        // "?userId=<id>", giving for example "?userId=7&bgPic=<url>".
                        params.append("&bgPic=").append(results.get(0));
                        editUserInfo(params.toString());
                    }

                }
            });
        }
    }


    /**
     * params must start with "&" (see uploadImage). On success the first returned user replaces
     * the stored one in spManager, so later getUser calls see the new data.
     */
    private void editUserInfo(String params) {
        mProgressBar.show();
        editUserInfoTask = new EditUserInfoTask(new OnPostResultListener<EditUserInfoRes>() {
            @Override
            public void onPostResult(EditUserInfoRes result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    if (null != result.userList && result.userList.size() > 0) {
                        User user = result.userList.get(0);
                        spManager.saveUser(user);
                    }
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        // The query uses the id from spManager's stored user, not the selfUserId string cached in
        // onCreate.
        editUserInfoTask.execute(UriUtil.ediUserInfo("?userId=" + spManager.getUser().id + params));
    }

    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_photo, R.id.btv_attention, R.id.btv_send_msg, R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3, R.id.rl_tab4})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_tab1:
                // false jumps without a smooth scroll; onPageSelected then restyles the tab row.
                viewpager.setCurrentItem(0, false);
                break;
            case R.id.rl_tab2:
                viewpager.setCurrentItem(1, false);
                break;
            case R.id.rl_tab3:
                viewpager.setCurrentItem(2, false);
                break;
            case R.id.rl_tab4:
                viewpager.setCurrentItem(3, false);
                break;
            // Opens the gallery on a one-item list holding the head picture, starting at index 0.
            case R.id.iv_photo:
                if(targetUser != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageIndex", 0);
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(targetUser.headPic);
                    bundle.putStringArrayList("data", urls);
                    goToOthers(GalleryActivity.class, bundle);
                }
                break;
            case R.id.btv_attention:
                // The checks run in order: the user must be logged in, then their profile must be
                // complete, and only then does the current followed flag decide between follow and
                // unfollow.
                if (targetUser != null) {
                    if(spManager.isLogin()) {
                        if (!spManager.isInfoCompleted()) {
                            new ToComplateInfoDialog(getThisActivity()).show();
                        } else {
                            if (targetUser.followed == 0) {
                                followUser();
                            } else {
                                cancelFollowUser();
                            }
                        }
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }
                break;
            case R.id.btv_send_msg:
                if (targetUser != null) {
                        if (spManager.isLogin()) {
                            if (spManager.isInfoCompleted()) {
                                if (targetUser != null) {
                                    // Only blacked 0 allows opening a chat; any other value shows
                                    // a toast instead.
                                    if (targetUser.blacked == 0) {
                                        // Any open chat screen is finished before the new one
                                        // starts, so at most one ChatActivity instance is reached
                                        // through getInstance.
                                        if(ChatActivity.getInstance() != null){
                                            ChatActivity.getInstance().finish();
                                        }
                                        ChatActivity.start(this, targetUser.id + "", targetUser.name,
                                                targetUser.headPic);
                                    } else {
                                        ToastUtil.toast("您已添加到黑名单，不能私信");
                                    }
                                }
                            } else {
                                new ToComplateInfoDialog(getThisActivity()).show();
                            }
                        } else {
                            goToOthers(LoginRegisterActivity.class);
                        }
                }
                break;
            case R.id.iv_more:
                if (targetUser != null) {
                    // Scales a 200dp band to a 720-pixel-wide image, dividing in float before the
                    // truncating cast. For example, if dip2px(200) returns 600 and screenWidth is
                    // 1080, 600 / 1080 * 720 gives 400.
                    final int imgHeight = (int) ((float) DensityUtil.dip2px(200) / MyApplication.screenWidth * 720);
                    if (selfUserId.equals(targetUserId)) {
                        // Both album and camera use request code 1001, which onActivityResult
                        // matches, and ask for a 720 by imgHeight image.
                        new AlertDialog.Builder(this).setItems(new String[]{"相册", "相机"},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (which == 0) {
                                            NewSelPhotosActivity.singleSelImage(getThisActivity(), 1001, false, 720, imgHeight);
                                        } else {
                                            NewSelPhotosActivity.openCamera(getThisActivity(), 1001, false, 720, imgHeight);
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
                    } else {
                        // Item 0 opens the report list and item 1 opens the blacklist
                        // confirmation.
                        new AlertDialog.Builder(this).setItems(new String[]{"举报", "加入黑名单"},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            showReportDialog();
                                        } else if (which == 1) {
                                            showAdd2ABlackListDialog();
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread. It only applies events for the currently loaded target user that
     * carry a positive userId and a status different from the local flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDynamic4Follow event) {
        if (null != event &&
                event.userId > 0 &&
                null != targetUser &&
                targetUser.id == event.userId &&
                targetUser.followed != event.status) {
                targetUser.followed = event.status;
            setAttentionText(targetUser.followed);
        }
    }

    private void showReportDialog() {
        // Item indexes map directly to report types; setCancelable(false) means only an item or
        // the cancel button closes the dialog.
        new AlertDialog.Builder(this).setItems(UIUtils.getStringArray(R.array.report_user_type),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        reportUser(which);
                    }
                }).setNegativeButton("取消", null)
                .setCancelable(false).show();
    }

    /**
     * Sends both the reason text at the chosen index and a 1-based code, so the first item is sent
     * as type 1.
     */
    private void reportUser(int type) {
        reportsUserTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("举报成功");
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        reportsUserTask.execute(UriUtil.reportUser(
                selfUserId,
                targetUserId,
                UIUtils.getStringArray(R.array.report_user_type)[type],
                type + 1));
    }


    /**
     * show dialog
     */
    private void showAdd2ABlackListDialog() {
        // The blacklist request is only sent if the user confirms with the positive button; the
        // negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("加入黑名单")
                .setMessage("你们将自动解除关注，并且不能私信")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("加入私信黑名单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        add2BlackList();
                    }
                })
                .show();
    }

    /**
     * 加入黑名单
     */
    private void add2BlackList(){
        // The server request goes first; the chat-side blacklist step runs only inside the success
        // callback.
        add2BlackListTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {
            @Override
            public void onPostResult(BaseEntity result) {
                mProgressBar.dismiss();
                if (result != null && result.isSuccess()) {
                    ToastUtil.toast("添加黑名单成功");
                    // The blocking chat-SDK call runs on a new background thread. The chat-SDK
                    // blacklist is only updated after the server accepted the request, and its
                    // failures are only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EMClient.getInstance().contactManager().addUserToBlackList(targetUserId, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    ToastUtil.toast(result);
                }
            }
        });
        mProgressBar.show();
        add2BlackListTask.execute(UriUtil.add2BlackList(selfUserId, targetUserId));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 with data is handled; the extra is cast
        // unchecked to a list of paths, and only the first path is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            List<String> paths = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
            if (paths != null && paths.size() > 0) {
                uploadImage(paths.get(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no follow events reach this activity while its tasks are
        // cancelled and it is torn down.
        EventBus.getDefault().unregister(this);
        // Only tasks that were started at least once are non-null; each one held is cancelled with
        // cancel(true).
        if (null != followUserTask) {
            followUserTask.cancel(true);
        }
        if (null != cancelFollowUserTask) {
            cancelFollowUserTask.cancel(true);
        }
        if (null != editUserInfoTask) {
            editUserInfoTask.cancel(true);
        }
        if (null != reportsUserTask) {
            reportsUserTask.cancel(true);
        }
        if (null != add2BlackListTask) {
            add2BlackListTask.cancel(true);
        }
        super.onDestroy();
    }
}
