package com.cn.brivirix.recorder;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.multiplechoicealbun.util.FileUtils;
import com.cn.calralor.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

/**
 * 录制短视频。Recording is left to the device's camera app (MediaStore.ACTION_VIDEO_CAPTURE). The
 * recorded clip then goes to DynamicShareActivity as a video post, the same way a picked local
 * video does, with the topic title from "info" when one was given. Without a camera app the page
 * says so and closes with RESULT_CANCELED.
 */
public class FFmpegRecorderActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1201;
    /**
     * Same 20 MB limit as a picked local video.
     */
    private static final long MAX_VIDEO_SIZE = 20 * 1024 * 1024;
    private static final int MAX_DURATION_SECONDS = 15;

    private String topic;
    private TextView tvTips;
    private TextView tvRecord;

    @Override
    protected void initIntentData(Bundle bundle) {
        topic = bundle.getString("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_recorder);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("录制视频");
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(this);

        if (getCaptureIntent().resolveActivity(getPackageManager()) == null) {
            tvTips.setText("当前设备无法录制视频，请选择本地视频分享");
            tvRecord.setVisibility(View.GONE);
            setResult(RESULT_CANCELED);
        } else {
            tvTips.setText("最长可录制" + MAX_DURATION_SECONDS + "秒视频");
            // The camera opens at once on the first start; the button is there to try again.
            if (savedInstanceState == null) {
                requestCameraPermission();
            }
        }
    }

    private Intent getCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_DURATION_SECONDS);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, MAX_VIDEO_SIZE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return intent;
    }

    /**
     * The manifest asks for CAMERA, so the capture intent may only be sent once it is granted.
     */
    private void requestCameraPermission() {
        AndPermission.with(this).requestCode(1000).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (AndPermission.hasPermission(getThisActivity(), grantPermissions)) {
                            startActivityForResult(getCaptureIntent(), REQUEST_CAPTURE);
                        } else {
                            tvTips.setText("没有相机权限，无法录制视频");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        tvTips.setText("没有相机权限，无法录制视频");
                        if (AndPermission.hasAlwaysDeniedPermission(getThisActivity(), deniedPermissions)) {
                            AndPermission.defaultSettingDialog(getThisActivity(), 10001).setTitle("权限申请失败")
                                    .setMessage("录制视频需要相机和录音权限，请在设置中授权！").setPositiveButton("好，去设置").show();
                        }
                    }
                }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            shareVideo(data.getData());
        } else {
            // Recording was cancelled; the page stays for another try.
            tvTips.setText("没有录制视频");
        }
    }

    /**
     * Reads the clip's file path and size, saves a first-frame picture for the cover, and opens the
     * share page in video mode.
     */
    private void shareVideo(Uri uri) {
        String videoPath = null;
        long size = 0;
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                videoPath = cursor.getString(0);
                size = cursor.getLong(1);
            }
            cursor.close();
        } else if ("file".equals(uri.getScheme())) {
            videoPath = uri.getPath();
            size = new File(videoPath).length();
        }
        if (videoPath == null) {
            ToastUtil.toast("视频路径有误");
            return;
        }
        if (size > MAX_VIDEO_SIZE) {
            ToastUtil.toast("视频大小超过20M, 建议压缩处理后上传");
            return;
        }
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        String imagePath = FileUtils.saveBitToSD(thumb, "video_" + System.currentTimeMillis());
        if (thumb != null) {
            thumb.recycle();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("type", true);
        bundle.putLong("video_size", size);
        bundle.putString("video_uri", videoPath);
        bundle.putString("video_screenshot", imagePath);
        bundle.putString("info", topic);
        goToOthersF(DynamicShareActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_record:
                requestCameraPermission();
                break;
            default:
                break;
        }
    }
}
