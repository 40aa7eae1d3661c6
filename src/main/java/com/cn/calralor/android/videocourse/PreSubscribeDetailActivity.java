/*
 * Shows a read-only preview of a subscription, built from a JSON UploadVideoSubscribeReq passed
 * under "data" and laid out like a detail page. Type 2 shows only the cover image; any other type
 * sets up the video player with the URL, a duration tip and the cover as thumbnail. Name, intro
 * and title come from the request and the author's name and avatar from the stored user, while the
 * counts are fixed at zero. The detail field is parsed as VideoSubscribeContent and expanded into
 * a vertical list of image and text views. Playback is released on pause, and saved progress for
 * the URL is cleared on destroy.
 */
package com.cn.calralor.android.videocourse;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.android.videocourse.entity.UploadVideoSubscribeReq;
import com.cn.calralor.android.videocourse.entity.VideoSubscribeContent;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.TimeUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.view.VideoPlayView;

import java.util.List;

public class PreSubscribeDetailActivity extends BaseActivity {

    @BindView(R.id.view_play_video)
    VideoPlayView videoPlayView;
    @BindView(R.id.tv_see_num)
    TextView tvSeeNum;
    @BindView(R.id.tv_hot_num)
    TextView tvHotNum;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_teacher_title)
    TextView tvTeacherTitle;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.iv_teacher_head)
    ImageView ivTeacherHead;
    @BindView(R.id.ll_course_intros)
    LinearLayout llCourseIntros;
    @BindView(R.id.ll_other)
    View llOther;
    @BindView(R.id.title_right_iv)
    ImageView ivTitleRight;

    /**
     * Starts as an empty request, so a missing or empty "data" still gives a non-null object; it
     * becomes null only if parsing returns null.
     */
    private UploadVideoSubscribeReq uploadReq = new UploadVideoSubscribeReq();

    @Override
    protected void initIntentData(Bundle bundle) {
        String uploadReqStr = bundle.getString("data");
        if (!TextUtils.isEmpty(uploadReqStr)) {
            uploadReq = JSON.parseObject(uploadReqStr, UploadVideoSubscribeReq.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a null request finishes the screen before any views
        // are bound.
        if (uploadReq == null) {
            ToastUtil.toast("无数据传输");
            finish();
            return;
        }
        setContentView(R.layout.activity_subscribe_detail);
        ButterKnife.bind(this);
        TextView tvCenter = (TextView) findViewById(R.id.title_center_text);
        tvCenter.setText("订阅预览");
        videoPlayView.showFullScreenView(true);
        // Hidden in the preview, leaving only the subscription's own content.
        llOther.setVisibility(View.GONE);
        fillCourseContent();
    }

    private void fillCourseContent() {
        // Type 2 is the text type set by AddNewSubscribeActivity; any other value, including 3 for
        // video, takes the player branch.
        if(uploadReq.type == 2){
            videoPlayView.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(getThisActivity(), uploadReq.headPic, ivCover);
        }else {
            videoPlayView.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            // The tip joins the minute and second parts of videoTime with ": " between them.
            videoPlayView.setTipsTime(TimeUtil.getMinuteTime(uploadReq.videoTime) + ": " + TimeUtil
                    .getSecondTime(uploadReq.videoTime));
            videoPlayView.setTipsContent(null);
            videoPlayView.setUp(uploadReq.videoUrl, 0, " ");
            ImageLoader.displayImage(getThisActivity(), uploadReq.headPic, videoPlayView.thumbImageView);
        }

        setCollectTv();

        // The preview has no real statistics, so views and heat show as zero.
        tvSeeNum.setText("浏览数: 0");
        tvHotNum.setText("热度: 0");

        tvName.setText(uploadReq.name);
        tvIntro.setText(uploadReq.intro);

        ImageLoader.displayImage(getThisActivity(), spManager.getUser().headPic, ivTeacherHead);
        tvTeacherName.setText(spManager.getUser().name);
        tvTeacherTitle.setText(uploadReq.userTitle);

        // detail has the JSON shape AddNewSubscribeActivity writes; an empty string, or a parse
        // with no content list, leaves the intro section empty.
        if (!TextUtils.isEmpty(uploadReq.detail)) {
            VideoSubscribeContent subscribeContent = JSON.parseObject(uploadReq.detail, VideoSubscribeContent.class);
            if (subscribeContent != null && subscribeContent.contentList != null) {
                fillCourseIntro(subscribeContent.contentList);
            }
        }
    }

    /**
     * Sets a fixed label and selected state; nothing on this screen changes it.
     */
    private void setCollectTv() {
        tvCollect.setText("收藏");
        tvCollect.setSelected(true);
    }

    private void fillCourseIntro(List<CourseIntroItem> introductionList) {
        // Images span the screen width minus 20dp; for example, a 1080px-wide screen at density 3
        // gives 1080 - 60 = 1020px.
        int newWidth = MyApplication.screenWidth - DensityUtil.dip2px(20);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);

        // Cleared first so that a repeated call does not append a second copy.
        llCourseIntros.removeAllViews();
        if (introductionList != null) {
            for (CourseIntroItem item : introductionList) {
                // An item is treated as an image when either type field is 2; every other item
                // becomes a text view.
                if (item.type == 2 || item.contentType == 2) {
                    ImageView iv = new ImageView(this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams;
                    if (item.width > 0 && item.height > 0) {
                        // Keeps the item's aspect ratio: an 800x600 image at newWidth 1020 gets a
                        // height of 600/800*1020 = 765, and the float factor stops integer
                        // division from cutting the ratio to 0.
                        int height = (int) (1f * item.height / item.width * newWidth);
                        layoutParams = new LinearLayout.LayoutParams(newWidth, height);
                    } else {
                        // Without a positive width and height, the image is shown as a newWidth
                        // square.
                        layoutParams = new LinearLayout.LayoutParams(newWidth, newWidth);
                    }
                    layoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);
                    LogUtils.e("width: " + layoutParams.width + ", height: " + layoutParams.height);
                    LogUtils.e("localImgPath: " + item.localImgPath + ", content: " + item.content);
                    iv.setLayoutParams(layoutParams);
                    // Loads from localImgPath, not content, so image items must carry a local
                    // path.
                    ImageLoader.displayImage(this, item.localImgPath, iv);
                    llCourseIntros.addView(iv);
                } else {
                    TextView tvIntro = new TextView(this);
                    tvIntro.setText(item.content);
                    tvIntro.setTextColor(Color.parseColor("#464646"));
                    tvIntro.setTextSize(14);
                    // All text views share one LayoutParams with a 10dp top margin.
                    tvIntro.setLayoutParams(tvParams);
                    llCourseIntros.addView(tvIntro);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player when the screen leaves the foreground.
        VideoPlayView.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first only while it is visible; if backPress returns true
        // the press is consumed, otherwise the activity handles it as usual.
        if (videoPlayView.getVisibility() != View.VISIBLE || !VideoPlayView.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when there is no video URL; otherwise the progress saved for that URL is
        // cleared.
        if (uploadReq != null && !TextUtils.isEmpty(uploadReq.videoUrl))
            VideoPlayView.clearSavedProgress(this, uploadReq.videoUrl);
    }
}
