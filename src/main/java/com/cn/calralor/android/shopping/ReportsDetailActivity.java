/*
 * Loads one experience report by id and shows its goods, author, photos, text, comment count and
 * like state. From there the user can share it, open the goods, follow the author, comment and
 * like. onPostCreate restarts loader 0. onCreateLoader shows the progress bar and builds the
 * request, and loadFinished dismisses it and, when the list has entries, keeps the first one as
 * reportsDetail and fills the views. followUser and zanReports pick their request from the current
 * flag, flip that flag only on success, post an EventBus event and redraw. ButterKnife binds the
 * views and routes the listed clicks to onClick, and onDestroy cancels both request tasks.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.shopping.entity.ReportsDetail;
import com.cn.calralor.android.shopping.entity.ReportsDetailRes;
import com.cn.calralor.android.shopping.event.RefreshReportsFollow;
import com.cn.calralor.android.shopping.event.RefreshReportsZan;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.ToComplateInfoDialog;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.BaseRequestTask;
import com.cn.calralor.loader.ReportsDetailLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.ViewUtil;
import com.cn.calralor.view.ExpandableTV;
import com.cn.calralor.view.RTextView;
import com.cn.calralor.view.UserLevelView;
import com.cn.calralor.view.VipHeaderView;

import org.greenrobot.eventbus.EventBus;

/**
 * 体验报告详情
 */
public class ReportsDetailActivity extends BaseLoadActivity<ReportsDetailRes> {


    @BindView(R.id.title_left_icon)
    FrameLayout titleLeftIcon;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_right_iv)
    ImageView titleRightIv;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_params)
    TextView tvGoodsParams;
    @BindView(R.id.tv_follow)
    RTextView tvFollow;
    @BindView(R.id.iv_user_photo)
    VipHeaderView ivUserPhoto;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_level)
    UserLevelView tvUserLevel;
    @BindView(R.id.ll_images)
    LinearLayout llImages;
    @BindView(R.id.tv_content)
    ExpandableTV tvContent;
    @BindView(R.id.tv_dog_content)
    TextView tvDogContent;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.iv_zan_num)
    ImageView ivZanNum;

    /**
     * Request tasks are kept in fields so onDestroy can cancel them.
     */
    private BaseRequestTask followTask;
    private BaseRequestTask zanReportsTask;
    /**
     * True while a like or unlike request is in flight. It blocks a second request and is cleared
     * in the callback whatever the result.
     */
    private boolean zanPending;
    private String reportsId;
    /**
     * Null until a load succeeds with at least one entry. The share and goods clicks check for
     * that.
     */
    private ReportsDetail reportsDetail;

    @Override
    protected void initIntentData(Bundle bundle) {
        reportsId = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_detail);
        // Binding must come after setContentView so the annotated views can be found in the
        // layout.
        ButterKnife.bind(this);

        titleRightIv.setImageResource(R.drawable.icon_share);
        titleRightIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores reportsId under the same "id" key that initIntentData reads.
        outState.putString("id", reportsId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A null bundle is passed because onCreateLoader builds the request from the reportsId
        // field.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void loadFinished(int action,
                                ReportsDetailRes res) {
        mProgressBar.dismiss();
        if (res != null && res.isSuccess()) {
            // Only the first entry is used. A successful but empty list leaves the views
            // unchanged, and the progress bar was already dismissed above.
            if (res.reportsList != null && res.reportsList.size() > 0) {
                reportsDetail = res.reportsList.get(0);
                setGoodsData();
                setUserData();
                setFollowView();
            }
        } else {
            ToastUtil.toast(res);
        }
    }

    /**
     * 设置商品数据
     */
    private void setGoodsData() {
        if (reportsDetail != null) {
            titleCenterText.setText(reportsDetail.reportsTitle);
            ImageLoader.displayImage(getThisActivity(), reportsDetail.goodsHeadPic, ivIcon);
            tvGoodsName.setText(reportsDetail.goodsName);
            tvGoodsParams.setText(reportsDetail.goodsParaTag);
        }
    }

    /**
     * 设置用户相关数据
     */
    void setUserData() {
        ImageLoader.displayImage(getThisActivity(), reportsDetail.userHeadPic, ivUserPhoto.getHeaderView());
        ivUserPhoto.setVipLevel(reportsDetail.userVipType);
        tvUserName.setText(reportsDetail.userName);
        tvUserLevel.setUserLevel(reportsDetail.userLevel);

        // Adds one ImageView per photo, each as wide as the screen minus 20dp. Its height comes
        // from ViewUtil.getViewHeight using the photo's width and height strings at the same
        // index. Those lists must be at least as long as reportsPhotos, and a non-numeric entry
        // makes Float.parseFloat throw NumberFormatException.
        for (int i = 0; i < reportsDetail.reportsPhotos.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int ivW = MyApplication.screenWidth - DensityUtil.dip2px(20);
            int ivH = ViewUtil.getViewHeight(Float.parseFloat(reportsDetail.width.get(i)),
                    Float.parseFloat(reportsDetail.height.get(i)), ivW);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ivW, ivH);
            layoutParams.bottomMargin = DensityUtil.dip2px(8);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.displayImage(getThisActivity(), reportsDetail.reportsPhotos.get(i),
                    imageView);
            llImages.addView(imageView);
        }
        tvContent.setText(reportsDetail.content);

        if (reportsDetail.petList != null && reportsDetail.petList.size() > 0) {
            // With a non-empty pet list the text comes from DogWhereUtil. Otherwise a fixed label
            // is shown.
            tvDogContent.setText(DogWhereUtil.getDogContent(reportsDetail.petList));
        } else {
            tvDogContent.setText("铲屎官体验");
        }
        // A positive count is shown as a number, for example 5 shows "5". A count of 0 or less
        // shows the label instead.
        tvCommentNum.setText(reportsDetail.commentCount > 0 ? reportsDetail.commentCount + "" : "评论");

        setAgreeView();
    }

    void setAgreeView() {
        tvZanNum.setText(reportsDetail.agreeCount > 0 ? reportsDetail.agreeCount + "" : "赞");
        //点亮点赞的图标
        if (reportsDetail.agreed == 0) {
            ivZanNum.setImageResource(R.drawable.icon_zan_hollow);
        } else {
            ivZanNum.setImageResource(R.drawable.icon_zan_solid);
        }
    }

    /**
     * Covers three cases. On the user's own report the button is INVISIBLE, which keeps its space.
     * Otherwise followed == 0 shows "+关注" and any other value shows "已关注". A logged-out user
     * always sees the "+关注" style.
     */
    void setFollowView() {
        if (spManager.isLogin()) {
            if (spManager.getUser().id == reportsDetail.userId) {
                tvFollow.setVisibility(View.INVISIBLE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
                if (reportsDetail.followed == 0) {//未关注
                    tvFollow.setBorderColorNormal(0xFFF86F6F);
                    tvFollow.setTextColor(0xFFF86F6F);
                    tvFollow.setText("+关注");
                } else {
                    tvFollow.setBorderColorNormal(0xFF9B9B9B);
                    tvFollow.setTextColor(0xFF9B9B9B);
                    tvFollow.setText("已关注");
                }
            }
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            tvFollow.setBorderColorNormal(0xFFF86F6F);
            tvFollow.setTextColor(0xFFF86F6F);
            tvFollow.setText("+关注");
        }
    }

    /**
     * Adds a follow when followed is not 1 and cancels it otherwise. The flag is flipped only
     * after the server reports success, and the progress bar shown below is dismissed in the
     * callback on both outcomes.
     */
    private void followUser() {
        followTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity res) {

                mProgressBar.dismiss();
                if (res != null && res.isSuccess()) {
                    if (reportsDetail.followed != 1) {
                        reportsDetail.followed = 1;
                    } else {
                        reportsDetail.followed = 0;
                    }
                    // Other screens are told the new follow state for this userId.
                    EventBus.getDefault().post(new RefreshReportsFollow(reportsDetail.followed, reportsDetail.userId));
                    setFollowView();
                } else {
                    ToastUtil.toast(res);
                }
            }
        });

        mProgressBar.show();

        if (reportsDetail.followed != 1)//没有关注此用户
        {
            followTask.execute(UriUtil.addFollow(spManager.getUser().id, reportsDetail.userId));
        } else {
            followTask.execute(UriUtil.cancelFollow(spManager.getUser().id, reportsDetail.userId));
        }
    }

    /**
     * 赞体验报告
     */
    void zanReports() {
        // Returns early while a request is pending, so rapid taps cannot send two toggles. For
        // example, with agreed 0 and a count of 4, success gives agreed 1 and a count of 5.
        if (zanPending) {
            return;
        }
        zanPending = true;
        zanReportsTask = new BaseRequestTask(new OnPostResultListener<BaseEntity>() {

            @Override
            public void onPostResult(BaseEntity res) {
                zanPending = false;
                if (res != null && res.isSuccess()) {
                    if (reportsDetail.agreed == 0) {
                        reportsDetail.agreed = 1;
                        reportsDetail.agreeCount += 1;
                    } else {
                        reportsDetail.agreeCount -= 1;
                        reportsDetail.agreed = 0;
                    }

                    // Other screens are told the new like state for this report id.
                    EventBus.getDefault().post(new RefreshReportsZan(reportsDetail.reportsId, reportsDetail.agreed));
                    setAgreeView();
                } else {
                    ToastUtil.toast(res);
                }
            }
        });
        //点赞
        if (reportsDetail.agreed == 0)//没赞过
        {
            zanReportsTask.execute(UriUtil.zanReports(spManager.getUser().id, reportsDetail.reportsId));
        }
        //取消赞
        else {
            zanReportsTask.execute(UriUtil.cancelZanReports(spManager.getUser().id, reportsDetail.reportsId));
        }
    }


    @Override
    public Loader<ReportsDetailRes> onCreateLoader(int arg0, Bundle bundle) {
        // The progress bar shown here is dismissed in loadFinished.
        mProgressBar.show();
        return new ReportsDetailLoader(this,
                UriUtil.reportsDetail(spManager.getUser().id, reportsId));
    }

    /**
     * ButterKnife sends clicks on these six ids to this method, so a new clickable view needs its
     * id added here.
     */
    @OnClick({R.id.title_left_icon, R.id.title_right_iv, R.id.ll_goods, R.id.tv_follow, R.id.ll_comment_num, R.id.ll_zan_num})
    @Override
    public void onClick(View v) {
        Bundle data;
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;

            case R.id.title_right_iv:
                // Sharing needs loaded data. The popup is created once and reused, so it keeps the
                // title and photo from its first creation.
                if (reportsDetail == null) {
                    break;
                }
                if (mSharePopupWindow == null) {
                    mSharePopupWindow = new SharePopupWindow(this, ivIcon, reportsDetail.reportsTitle, reportsDetail.reportsTitle,
                            reportsDetail.wbSharePhoto, UriUtil.reportsShareUrl(reportsId), "体验报告详情" + reportsId);
                }
                mSharePopupWindow.show();
                break;

            case R.id.ll_goods:
                // Opening the goods needs loaded data, because the goods id comes from
                // reportsDetail.
                if (reportsDetail == null) {
                    break;
                }
                data = new Bundle();
                data.putString("id", reportsDetail.goodsId);
                goToOthers(GoodsDetailActivity.class, data);
                break;

            case R.id.tv_follow:    //关注用户
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    followUser();
                }
                break;

            case R.id.ll_comment_num:    //评论体验报告
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else {
                    data = new Bundle();
                    // The report id is passed under "id", the key that ReportsCommentActivity's
                    // initIntentData reads.
                    data.putString("id", reportsDetail.reportsId);
                    goToOthers(ReportsCommentActivity.class, data);
                }
                break;

            case R.id.ll_zan_num:    //赞体验报告
                if (!spManager.isLogin()) {
                    goToOthers(LoginRegisterActivity.class);
                } else if (!spManager.isInfoCompleted()) {
                    new ToComplateInfoDialog(getThisActivity()).show();
                } else {
                    zanReports();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any follow or like request still running before the activity is torn down.
        if (followTask != null) {
            followTask.cancel(true);
        }
        if (zanReportsTask != null) {
            zanReportsTask.cancel(true);
        }
        super.onDestroy();
    }
}
