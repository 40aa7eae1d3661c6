/*
 * Lets the user attach a locally stored video to a subscription request passed in as JSON, preview
 * it, and submit it either as a draft or for review. initIntentData decodes the request, and
 * onCreate fills the header views from it and stamps the current user's id on it. Picking a video
 * goes through the system picker and onActivityResult, which reads the path, duration and size
 * from MediaStore and sets up the preview. The next button opens a status popup whose buttons set
 * the request status and start uploadVideo, which in turn calls addNewSubscribe; both work on the
 * shared uploadReq, videoPath and videoDuration. The MediaPlayer callbacks keep the preview
 * running, pausing it while it buffers.
 */
package com.cn.calralor.android.videocourse;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.MyCoursesActivity;
import com.cn.calralor.android.videocourse.entity.UploadVideoSubscribeReq;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.callback.HttpResponseListener;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.commonlib.net.HttpManager;
import com.cn.calralor.dialog.UploadSubscribeStatusPop;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.upyun.api.UploadImageListener;
import com.cn.calralor.upyun.api.UploadImageUtil;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.HttpParamsUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.recordvideo.util.DeviceUtils;
import com.recordvideo.views.SurfaceVideoView;

import java.util.List;

public class UploadVideoSubscribeActivity extends BaseActivity implements
        SurfaceVideoView.OnPlayStateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener{

    @BindView(R.id.title_left_icon)
    View titleLeftIcon;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tag_1)
    TextView tvTag1;
    @BindView(R.id.tv_tag_2)
    TextView tvTag2;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.iv_play)
    View ivPlay;
    @BindView(R.id.iv_close)
    View ivClose;
    @BindView(R.id.video_view)
    SurfaceVideoView mVideoView;
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    /**
     * Request decoded from the "data" extra. It is changed in place (userId, status, videoUrl,
     * videoTime) and the whole object is serialized for the final request; if it is null, onCreate
     * closes the screen.
     */
    private UploadVideoSubscribeReq uploadReq;
    /**
     * File path from the MediaStore DATA column; empty until a video is picked and cleared again
     * on close, and the next button does nothing while it is empty.
     */
    private String videoPath;
    /**
     * Duration in milliseconds as read from MediaStore; converted to whole seconds only when the
     * upload result arrives.
     */
    private int videoDuration;
    /**
     * Created on the first next click and reused after that.
     */
    private UploadSubscribeStatusPop uploadStatusPop;
    /**
     * Read from the "type" extra, defaulting to false; when true, a successful submit skips
     * opening MyCoursesActivity.
     */
    private boolean isFromMyCourse;

    @Override
    protected void initIntentData(Bundle bundle){
        isFromMyCourse = bundle.getBoolean("type",false);
        String strReq = bundle.getString("data");
        // A missing or empty extra leaves uploadReq null, which onCreate treats as fatal.
        if (!TextUtils.isEmpty(strReq)){
            uploadReq = JSON.parseObject(strReq, UploadVideoSubscribeReq.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // With no request the layout is never set or bound, so every view field stays null;
        // onDestroy checks for this.
        if (uploadReq == null){
            ToastUtil.toast("订阅数据null");
            finish();
        }else{
            // Keeps the screen awake while the video previews and uploads.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_upload_video_subscribe);
            ButterKnife.bind(this);
            titleCenterText.setText("上传订阅");
            ImageLoader.displayImage(this, uploadReq.headPic, ivCover);
            tvTitle.setText(uploadReq.name);
            tvIntro.setText(uploadReq.intro);
            if (TextUtils.isEmpty(uploadReq.tags)){
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            }else{
                // Only the first two comma-separated tags are shown, so "a,b,c" shows a and b. The
                // length check matters because "," splits into an empty array, which hides both.
                String[] tags = uploadReq.tags.split(",");
                if (tags.length > 0){
                    tvTag1.setVisibility(View.VISIBLE);
                    tvTag1.setText(tags[0]);
                }else{
                    tvTag1.setVisibility(View.GONE);
                }
                if (tags.length > 1){
                    tvTag2.setText(tags[1]);
                    tvTag2.setVisibility(View.VISIBLE);
                }else{
                    tvTag2.setVisibility(View.GONE);
                }
            }
            tvUserName.setText(spManager.getUser().name);
            // The request carries the logged-in user's id so the server links the subscription to
            // them.
            uploadReq.userId = spManager.getUser().id;
        }
    }

    /**
     * Sends the whole uploadReq as JSON parameters. On success it shows any positive points bonus,
     * reports RESULT_OK to the caller and closes the screen.
     */
    private void addNewSubscribe(){
        mProgressBar.show();
        HttpManager.request(UriUtil.uploadVideoSubscribe(HttpParamsUtil.toJsonParams(uploadReq)), new HttpResponseListener<BaseEntity>() {
            @Override
            public void onSucceed(BaseEntity response){
                if (response!=null && response.addIntegral >0){
                    ToastUtil.toastImg("+"+response.addIntegral);
                }
                setResult(Activity.RESULT_OK);
                // A new subscription (videoId 0) not started from the course list opens
                // MyCoursesActivity on pageIndex 1 before this screen finishes.
                if (!isFromMyCourse && uploadReq.videoId == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageIndex", 1);
                    goToOthers(MyCoursesActivity.class, bundle);
                }
                finish();
            }

            @Override
            public void onFinish(){
                mProgressBar.dismiss();
            }
        });
    }

    /**
     * Registered each time a video is picked, before setVideoPath, so the prepare and info
     * callbacks are in place when loading starts.
     */
    private void setVideoViewInfo(){
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
    }

    /**
     * Uploads the file at videoPath and uses the first returned URL as videoUrl. A null or empty
     * result only dismisses the progress bar, and no request is sent.
     */
    private void uploadVideo(){
        mProgressBar.show();
        UploadImageUtil.uploadVideo(videoPath, new UploadImageListener() {
            @Override
            public void onComplete(List<String> resultImages){
                mProgressBar.dismiss();
                if (resultImages != null && resultImages.size() >0){
                    uploadReq.videoUrl = resultImages.get(0);
                    // Integer division truncates, so 65900 ms is sent as 65 seconds.
                    uploadReq.videoTime = videoDuration/1000;
                    addNewSubscribe();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request 1001 comes from the video picker started in
        // onClick.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1101){
                finish();
            }else if (requestCode == 1001 && data != null){
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null){
                    if (cursor.moveToFirst()) {
                        // 判断视频大小,超过60M警告
                        if (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) > 60*1024*1024){
                            ToastUtil.toast("视频大小超过60M, 建议压缩处理或剪辑多个后上传");
                            // Closed here because the early return skips the close below.
                            cursor.close();
                            return;
                        }
                        videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        videoDuration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                        // Reads the same DATA column as videoPath, so the image loader is handed
                        // the video file itself to draw the cover.
                        String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivVideoCover.getLayoutParams();
                        // Keeps the video's aspect ratio across the screen width minus 20dp. For
                        // example, 1080 wide by 1920 high with 1040 px available gives a height of
                        // 1920/1080*1040 ≈ 1848 px.
                        params.height = (int)(1.0f * height/width * (MyApplication.screenWidth - DensityUtil.dip2px(20)));
                        ivVideoCover.setLayoutParams(params);
                        ImageLoader.displayImage(getThisActivity(), imagePath, ivVideoCover);
                        ivVideoCover.setVisibility(View.VISIBLE);
                        ivPlay.setVisibility(View.VISIBLE);
                        ivClose.setVisibility(View.VISIBLE);
                        setVideoViewInfo();
                        mVideoView.setVisibility(View.VISIBLE);
                        LogUtils.e("videoPath: file://" + videoPath);
                        mVideoView.setVideoPath(videoPath);
                    }
                    cursor.close();
                }
            }
        }
    }

    @OnClick({R.id.iv_add_video, R.id.iv_play, R.id.iv_close, R.id.tv_next, R.id.tv_confirm, R.id.tv_drafts, R.id.ll_agreement})
    @Override
    public void onClick(View v){
        switch (v.getId()){
            // 关闭视频
            case R.id.iv_close:
                // Pausing before release stops playback first.
                mVideoView.pause();
                // Releasing frees the player. Hiding the views returns the screen to its no-video
                // layout, and videoPath is cleared.
                mVideoView.release();
                videoPath = null;
                mVideoView.setVisibility(View.GONE);
                ivVideoCover.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                break;
            case R.id.tv_next:
                if (!TextUtils.isEmpty(videoPath)){
                    // Playback is paused so it does not run behind the popup.
                    if (mVideoView.isPlaying()){
                        mVideoView.pause();
                    }
                    if (uploadStatusPop == null){
                        uploadStatusPop = new UploadSubscribeStatusPop(this, titleLeftIcon, this);
                    }
                    uploadStatusPop.show();
                }
                break;
            case R.id.title_left_icon:
                // 返回
                new AlertDialog.Builder(this).setTitle("确认放弃此次编辑?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                break;
            case R.id.iv_add_video:
                Intent intent = new Intent(
                        Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_agreement:
                WebUrlActivity.start(this, "http://www.app.example/deal/video.html", false);
                break;
            case R.id.tv_confirm:
            case R.id.tv_drafts:
                // Both popup buttons close it, pick the status, and then start the same upload
                // chain.
                uploadStatusPop.dismiss();
                // 草稿
                if (v.getId() == R.id.tv_drafts){
                    uploadReq.status = 2;
                }else{
                    // 审核
                    uploadReq.status = 3;
                }
                // The status set above is sent once the video upload has returned its URL.
                uploadVideo();
                break;
            case R.id.iv_play:
                // The play button toggles between pause and start.
                if (mVideoView.isPlaying()){
                    mVideoView.pause();
                }else{
                    mVideoView.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed(){
        // Back is redirected to the left title icon, so leaving goes through the same path as
        // tapping it.
        titleLeftIcon.performClick();
    }


    @Override
    protected void onDestroy(){
        // mVideoView is null when onCreate finished early without binding views.
        if (mVideoView != null){
            mVideoView.release();
            mVideoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean playing){
        // The cover image shows whenever playback stops and hides while the video plays.
        ivVideoCover.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra){
        if (!isFinishing()) {
        }
        finish();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp){
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
    }

    @Override
    public void onCompletion(MediaPlayer mp){
        // When playback ends, reOpen is called unless the activity is closing.
        if (!isFinishing()) {
            mVideoView.reOpen();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra){
        // Playback pauses when buffering starts and resumes when it ends. When the first frame
        // renders, the view's background is removed; setBackground needs Jelly Bean, so older
        // devices use setBackgroundDrawable. Returning false reports every event as unhandled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    mVideoView.start();
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView.setBackground(null);
                }else{
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
