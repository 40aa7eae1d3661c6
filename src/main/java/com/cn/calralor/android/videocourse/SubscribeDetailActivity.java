/*
 * Shows the detail screen for one subscription item. The item id comes from the start bundle, and
 * a server request then fills either a video player or a cover image, the counts, the author, an
 * intro section built from mixed text and image entries, and a horizontal row of recommended
 * items. The loaded response is kept in a field that later handlers check before use. Collecting
 * flips its flag and posts the change on EventBus, the title menu leads to sharing or reporting,
 * and tipping creates an order and opens payment with request code 1001. Popups are built on first
 * use and then reused, and a login started from collect or tip returns with code 1011, which
 * reloads the detail.
 */
package com.cn.calralor.android.videocourse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.CourseDetailActivity;
import com.cn.calralor.android.homepage.PayCourseOrderActivity;
import com.cn.calralor.android.homepage.adapter.OtherCourseAdapter;
import com.cn.calralor.android.homepage.entity.ConfirmCourseOrderRes;
import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.videocourse.entity.RewardItem;
import com.cn.calralor.android.videocourse.entity.RewardItemsRes;
import com.cn.calralor.android.videocourse.entity.SubscribeDetailRes;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.callback.IResultStringListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.dialog.ReportItemsPop;
import com.cn.calralor.dialog.RewardItemsPop;
import com.cn.calralor.dialog.SharePopupWindow;
import com.cn.calralor.dialog.TitleRightMenuPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.ReportReasonItem;
import com.cn.calralor.entity.ReportReasonListRes;
import com.cn.calralor.event.RefreshCollectSubscribe;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.view.VideoPlayView;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the listener for three callbacks: the title menu's string callback, the reward
 * option picked in the reward popup, and the reason picked in the report popup.
 */
public class SubscribeDetailActivity extends BaseActivity implements IResultStringListener, OnPostResultListener<RewardItem>, BaseViewHolder.OnItemViewClickListener<ReportReasonItem> {

    @BindView(R.id.title_right_iv)
    ImageView ivTitleRight;
    @BindView(R.id.view_play_video)
    VideoPlayView videoPlayView;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_see_num)
    TextView tvSeeNum;
    @BindView(R.id.tv_hot_num)
    TextView tvHotNum;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.ll_course_intros)
    LinearLayout llCourseIntros;
    @BindView(R.id.iv_teacher_head)
    ImageView ivTeacherHead;
    @BindView(R.id.tv_teacher_title)
    TextView tvTeacherTitle;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.rv_other)
    RecyclerView rvOther;
    @BindView(R.id.ll_other)
    View llOther;
    private TitleRightMenuPop titleRightMenuPop;
    /**
     * Last loaded detail. It stays null until the first load succeeds, so handlers that need it
     * return early or skip their work.
     */
    private SubscribeDetailRes subscribeDetailRes;
    private ReportItemsPop reportItemsPop;
    /**
     * Read from the start bundle and sent with every request this screen makes.
     */
    private int courseId;
    /**
     * Created when the reward options first load and reused afterwards. onActivityResult reads the
     * item picked in it.
     */
    private RewardItemsPop rewardItemsPop;
    /**
     * Hot value from the last load. A successful tip displays this plus the reward's hot, and this
     * field itself is left unchanged.
     */
    private int curHot;

    @Override
    protected void initIntentData(Bundle bundle) {
        // Bundle.getInt returns 0 when the "id" key is missing.
        this.courseId = bundle.getInt("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_detail);
        // Must follow setContentView so that the bound ids exist in the layout.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("订阅详情");
        videoPlayView.showFullScreenView(true);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleRight.setImageResource(R.drawable.icon_more_hollow_new);
        // First load. The same method runs again when a login started from this screen returns.
        getCourseDetail();
    }

    private void getCourseDetail() {
        mProgressBar.show();
        HttpManager.request(UriUtil.subscribeDetail(spManager.getUser().id, courseId), new HttpResponseListener<SubscribeDetailRes>() {
            @Override
            public void onSucceed(SubscribeDetailRes response) {
                // Stored before the views are filled, because setCollectTv reads this field rather
                // than the response argument.
                subscribeDetailRes = response;
                // Type 2 shows a still cover image and hides the player. Any other type sets up
                // the player with its url, a duration tip and the formatted release date, and
                // loads the thumbnail into the player.
                if (response.type == 2) {
                    videoPlayView.setVisibility(View.GONE);
                    ivCover.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(getThisActivity(), response.headPic, ivCover);
                } else {
                    videoPlayView.setVisibility(View.VISIBLE);
                    ivCover.setVisibility(View.GONE);
                    videoPlayView.setTipsTime(response.time);
                    videoPlayView.setTipsContent(DateUtil.format2YearMonthDay(response.releaseTime));
                    videoPlayView.setUp(response.url, 0, " ");
                    ImageLoader.displayImage(getThisActivity(), response.headPic, videoPlayView.thumbImageView);
                }
                setCollectTv();
                tvSeeNum.setText("浏览数: " + response.browseCount);
                // Saved so that a later successful tip can show the new total without reloading.
                curHot = response.hot;
                tvHotNum.setText("热度: " + response.hot);
                tvName.setText(response.name);
                tvIntro.setText(response.intro);
                ImageLoader.displayImage(getThisActivity(), response.userHeadPic, ivTeacherHead);
                tvTeacherName.setText(response.userName);
                tvTeacherTitle.setText(response.userTitle);
                // The intro section is rebuilt from the detail list, and the recommended row is
                // set or hidden.
                fillCourseIntro(response.detailList);
                fillOtherCourse(response.recommendList);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    private void setCollectTv() {
        // Only collected == 1 counts as collected. Any other value shows the plain label and the
        // unselected state.
        tvCollect.setText(subscribeDetailRes.collected == 1 ? "已收藏" : "收藏");
        tvCollect.setSelected(subscribeDetailRes.collected == 1);
    }

    private void fillCourseIntro(List<CourseIntroItem> introductionList) {
        // Images span the screen width minus 20 dp.
        int newWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
        // One params object is shared by every text entry added below.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
        // Removes the entries from any earlier load, so a reload does not append duplicates.
        llCourseIntros.removeAllViews();
        if (introductionList != null) {
            for (CourseIntroItem introItem : introductionList) {
                // contentType 2 treats content as an image address to load. Every other type shows
                // content as text.
                if (introItem.contentType == 2) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams ivParams;
                    if (introItem.width > 0 && introItem.height > 0) {
                        // Keeps the entry's aspect ratio at the new width. For example, width
                        // 1000, height 500 and newWidth 1040 give 0.5 × 1040 = 520 px. The 1f
                        // forces float division, because integer 500 / 1000 would be 0.
                        ivParams = new LinearLayout.LayoutParams(newWidth, (int) (introItem.height * 1f / introItem.width * newWidth));
                    } else {
                        // A missing or non-positive size falls back to a square, which also avoids
                        // dividing by zero.
                        ivParams = new LinearLayout.LayoutParams(newWidth, newWidth);
                    }
                    ivParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                    imageView.setLayoutParams(ivParams);
                    ImageLoader.displayImage(this, introItem.content, imageView);
                    llCourseIntros.addView(imageView);
                } else {
                    TextView textView = new TextView(this);
                    textView.setText(introItem.content);
                    textView.setTextColor(Color.parseColor("#464646"));
                    textView.setTextSize(14f);
                    // Adds 6 dp of extra line spacing and keeps the multiplier at 1.
                    textView.setLineSpacing(DensityUtil.dip2px(6), 1);
                    textView.setLayoutParams(tvParams);
                    llCourseIntros.addView(textView);
                }
            }
        }
    }

    private void fillOtherCourse(List<RecommendCourseItem> otherList) {
        // A null or empty list hides the whole recommended section.
        if (otherList != null && otherList.size() > 0) {
            llOther.setVisibility(View.VISIBLE);
            rvOther.setNestedScrollingEnabled(false);
            rvOther.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Every call builds a new adapter and layout manager for the row.
            OtherCourseAdapter otherCourseAdapter = new OtherCourseAdapter(this, new BaseViewHolder.OnItemViewClickListener<RecommendCourseItem>() {
                @Override
                public void onClickItemView(int position, RecommendCourseItem item, View view, boolean isItemView) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.id);
                    // Type 1 opens the course detail screen. Any other type opens another instance
                    // of this screen for the tapped id.
                    if (item.type == 1) {
                        goToOthers(CourseDetailActivity.class, bundle);
                    } else {
                        goToOthers(SubscribeDetailActivity.class, bundle);
                    }
                }
            });
            otherCourseAdapter.setDatas(otherList);
            rvOther.setAdapter(otherCourseAdapter);
        } else {
            llOther.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏订阅
     */
    private void collectSubscribe() {
        // Nothing can be toggled until the detail has loaded.
        if (subscribeDetailRes == null) return;
        mProgressBar.show();
        HttpManager.request(UriUtil.collectVideoSubscribe(spManager.getUser().id, courseId), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response) {
                // XOR with 1 flips the flag (0 becomes 1 and 1 becomes 0), so the local state
                // follows each successful call without a reload.
                subscribeDetailRes.collected ^= 1;
                setCollectTv();
                // Posts the item id and its new collected value, so screens subscribed to
                // RefreshCollectSubscribe can update their state.
                EventBus.getDefault().post(new RefreshCollectSubscribe(courseId, subscribeDetailRes.collected));
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * 举报错误
     */
    private void reportError(String reason) {
        mProgressBar.show();
        HttpManager.request(UriUtil.reportErrorSubscribe(spManager.getUser().id, courseId, reason), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity result) {
                // Points earned for the report are shown as an image toast with the number.
                // Otherwise a thank-you text is shown.
                if (result.addIntegral > 0) {
                    ToastUtil.toastImg(String.valueOf(result.addIntegral));
                } else {
                    ToastUtil.toast("感谢支持,我们会尽快核实并做出相应处理");
                }
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * 提交支付订单
     */
    @Override
    public void onPostResult(RewardItem result) {
        mProgressBar.show();
        // result.id is the reward option picked in the popup.
        HttpManager.request(UriUtil.commitRewardOrder(spManager.getUser().id, courseId, result.id), new HttpResponseListener<ConfirmCourseOrderRes>() {
            @Override
            public void onSucceed(ConfirmCourseOrderRes result) {
                Bundle bundle = new Bundle();
                // The payment screen receives the order code under "data" and false under "type".
                bundle.putString("data", result.orderCode);
                bundle.putBoolean("type", false);
                // Request code 1001 brings the payment result back to onActivityResult, which
                // updates the hot count.
                goToOthersForResult(PayCourseOrderActivity.class, bundle, 1001);
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * 获取打赏选项
     */
    private void getRewardItems() {
        HttpManager.request(UriUtil.getRewardItems(), new HttpResponseListener<RewardItemsRes>() {
            @Override
            public void onSucceed(RewardItemsRes result) {
                // The popup is built once, with the fetched options and this activity as the pick
                // listener. Later taps call show on the same instance.
                rewardItemsPop = new RewardItemsPop(getThisActivity(), ivTitleRight, result.rewardList, SubscribeDetailActivity.this);
                rewardItemsPop.show();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * 获取举报选项
     */
    private void getReportItems() {
        mProgressBar.show();
        HttpManager.request(UriUtil.reportReasonList(5), new HttpResponseListener<ReportReasonListRes>() {
            @Override
            public void onSucceed(ReportReasonListRes result) {
                // Anchored to the collect label and fed the fetched reasons. Later report taps
                // reuse this instance.
                reportItemsPop = new ReportItemsPop(getThisActivity(), tvCollect, result.list);
                reportItemsPop.setOnClickItemListener(SubscribeDetailActivity.this);
                reportItemsPop.show();
            }

            @Override
            public void onFinish() {
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * 举报
     */
    @Override
    public void onClickItemView(int position, ReportReasonItem item, View view, boolean isItemView) {
        // Hides the list before sending the picked reason's text as the report.
        reportItemsPop.dismiss();
        reportError(item.content);
    }

    /**
     * 分享-错误-回调
     */
    @Override
    public void onResultString(String resultStr) {
        // SHARE_ITEM needs the loaded detail for its title, intro and image. ERROR_ITEM fetches
        // the reasons the first time and only reshows the popup afterwards.
        switch (resultStr) {
            case "SHARE_ITEM":
                if (subscribeDetailRes != null)
                    new SharePopupWindow(this, ivTitleRight, subscribeDetailRes.name, subscribeDetailRes.intro, subscribeDetailRes.headPic, UriUtil.shareSubscribe(courseId), "订阅详情").show();
                break;
            case "ERROR_ITEM":
                if (reportItemsPop == null) {
                    getReportItems();
                } else {
                    reportItemsPop.show();
                }
                break;
        }
    }

    /**
     * 页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Adds the picked reward's hot to the loaded value. For example, curHot 120 and a
                // reward hot of 10 display 130. curHot itself is not increased.
                ToastUtil.toast("打赏成功, 热度+" + rewardItemsPop.getCurRewardItem().hot);
                tvHotNum.setText("热度: " + (curHot + rewardItemsPop.getCurRewardItem().hot));
            } else if (requestCode == 1011) {
                // 1011 is the return from login, so the detail is reloaded with the now-known
                // user.
                getCourseDetail();
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.title_right_iv, R.id.tv_award, R.id.tv_collect, R.id.iv_teacher_head})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                // The menu is built once with share and report labels, and reused on later taps.
                if (titleRightMenuPop == null) {
                    titleRightMenuPop = new TitleRightMenuPop(this, this).setItemText("分享", "举报");
                }
                titleRightMenuPop.show(v);
                break;
            case R.id.tv_collect:
                // Logged-out users are sent to login first. Code 1011 reloads the detail on
                // return.
                if (spManager.isLogin()) {
                    collectSubscribe();
                } else {
                    goToOthersForResult(LoginRegisterActivity.class, null, 1011);
                }
                break;
            case R.id.iv_teacher_head:
                // Opening the author's page needs userId from the loaded detail.
                if (subscribeDetailRes == null) break;
                Bundle bundle = new Bundle();
                bundle.putInt("data", subscribeDetailRes.userId);
                goToOthers(UserDynamicActivity.class, bundle);
                break;
            case R.id.tv_award:
                if (spManager.isLogin()) {
                    // Reward options are requested only on the first tap, and later taps reshow
                    // the same popup.
                    if (rewardItemsPop == null) {
                        getRewardItems();
                    } else {
                        rewardItemsPop.show();
                    }
                } else {
                    goToOthersForResult(LoginRegisterActivity.class, null, 1011);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when this screen leaves the foreground.
        VideoPlayView.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // With the player hidden (cover mode), back behaves as usual. Otherwise the player handles
        // back first, and the screen closes only when backPress returns false.
        if (videoPlayView.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            if (!VideoPlayView.backPress()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the player's saved progress for this url. This is skipped when the detail never
        // loaded or has no url.
        if (subscribeDetailRes != null && !TextUtils.isEmpty(subscribeDetailRes.url)) {
            VideoPlayView.clearSavedProgress(this, subscribeDetailRes.url);
        }
    }

}
