/*
 * Shows a camera preview and records one clip at a time with the platform MediaRecorder, then
 * hands the clip to the share page. The preview starts only once a camera is open and the surface
 * exists, so openCamera and surfaceCreated both call startPreview, and whichever runs second
 * starts it. mediaRecorder doubles as the recording flag: non-null means a take is in progress,
 * which decides what a tap on the record button does and whether onPause must discard a take. A
 * take ends in finishRecording, from a second tap or from the recorder's limit callback; that
 * stops the recorder, relocks the camera, and then either drops a too-short clip or shares it.
 */
package com.cn.brivirix.recorder;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.dynamic.DynamicShareActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.multiplechoicealbun.util.FileUtils;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 录制短视频。The back camera's picture is shown on the page; a tap on the record button starts
 * recording with the framework's MediaRecorder into an mp4 of at most 15 seconds and 20 MB, a
 * second tap (or reaching either limit) ends it. The clip then goes to DynamicShareActivity as a
 * video post, the same way a picked local video does, with the topic title from "info" when one
 * was given. Without a camera, or without the camera and microphone permissions, the page says so
 * and records nothing.
 */
public class FFmpegRecorderActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Same 20 MB limit as a picked local video.
     */
    private static final long MAX_VIDEO_SIZE = 20 * 1024 * 1024;
    /**
     * Passed to setMaxDuration in milliseconds (15 * 1000 = 15000) and shown in the start tip.
     */
    private static final int MAX_DURATION_SECONDS = 15;
    /**
     * A clip shorter than this is thrown away.
     */
    private static final long MIN_DURATION_MS = 1000;

    /**
     * getString gives null when the extra is absent; the value is passed on unchanged as "info" to
     * the share page.
     */
    private String topic;
    private TextView tvTips;
    private TextView tvRecord;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview does nothing while it is
     * false.
     */
    private boolean surfaceReady;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Output of the current take; set in startRecording and nulled by deleteVideo.
     */
    private File videoFile;
    /**
     * An elapsedRealtime stamp, so the measured length is not affected by wall-clock changes.
     */
    private long recordStart;
    /**
     * Set once both permissions are granted, so onResume can reopen the camera that onPause
     * released.
     */
    private boolean permitted;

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
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_recorder);
        surfaceHolder = surfaceView.getHolder();
        // The callbacks set surfaceReady and may start the preview, so they are registered before
        // any camera is opened.
        surfaceHolder.addCallback(this);

        // Without any camera, permissions are never asked for and the record button is hidden.
        if (Camera.getNumberOfCameras() == 0) {
            showNoCamera();
        } else {
            tvTips.setText("点击下方按钮开始录制，最长" + MAX_DURATION_SECONDS + "秒");
            requestPermissions();
        }
    }

    private void showNoCamera() {
        tvTips.setText("当前设备无法录制视频，请选择本地视频分享");
        tvRecord.setVisibility(View.GONE);
        setResult(RESULT_CANCELED);
    }

    /**
     * The manifest asks for CAMERA and RECORD_AUDIO; the camera is opened only once both are granted.
     */
    private void requestPermissions() {
        // onSucceed rechecks the granted list with hasPermission before opening the camera.
        AndPermission.with(this).requestCode(1000).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (AndPermission.hasPermission(getThisActivity(), grantPermissions)) {
                            permitted = true;
                            openCamera();
                        } else {
                            tvTips.setText("没有相机权限，无法录制视频");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        tvTips.setText("没有相机权限，无法录制视频");
                        // The settings dialog is offered only for a permission denied for good,
                        // since the system prompt will not show again for it.
                        if (AndPermission.hasAlwaysDeniedPermission(getThisActivity(), deniedPermissions)) {
                            AndPermission.defaultSettingDialog(getThisActivity(), 10001).setTitle("权限申请失败")
                                    .setMessage("录制视频需要相机和录音权限，请在设置中授权！").setPositiveButton("好，去设置").show();
                        }
                    }
                }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera stays closed until permission has been granted once.
        if (permitted) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Leaving the page ends a recording without sharing it, and gives the camera back.
        if (mediaRecorder != null) {
            // The recorder is stopped before the file is deleted, so the file is closed when it is
            // removed.
            stopRecorder();
            deleteVideo();
            tvRecord.setText(R.string.screens_record_video);
        }
        // The camera is released only after the recorder is stopped, because the recorder is using
        // the unlocked camera.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Both onResume and the permission callback can call this; the guard keeps a held camera
        // from being opened again.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; it throws RuntimeException when the camera cannot be opened. Both cases end in
            // showNoCamera.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showNoCamera();
            return;
        }
        // The preview is turned for the portrait page; the recorder gets the same turn through
        // setOrientationHint.
        camera.setDisplayOrientation(90);
        startPreview();
    }

    private void startPreview() {
        // Whichever of camera open and surface creation happens second gets past this check and
        // starts the preview.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so openCamera will
            // open a fresh camera later.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Covers the case where the camera was opened before the surface existed.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera is released in onPause.
        surfaceReady = false;
    }

    private void startRecording() {
        // With no open camera (no permission, or the open failed), a tap does nothing.
        if (camera == null) {
            return;
        }
        // The timestamp in the name gives each take its own file in the cache directory.
        videoFile = new File(FileCacheUtil.getFilePathCache(), "video_" + System.currentTimeMillis() + ".mp4");
        // unlock lets MediaRecorder use the camera; stopRecorder locks it again afterwards.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // MediaRecorder needs its sources set before setOutputFormat, and its encoders, size and
        // bitrate after it; out of order, the calls throw IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // At 640x480 and 1024 * 1024 = 1,048,576 bits per second, 15 seconds is about 15.7 Mbit,
        // roughly 2 MB of video.
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setMaxDuration(MAX_DURATION_SECONDS * 1000);
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        mediaRecorder.setMaxFileSize(MAX_VIDEO_SIZE);
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        // Recording draws into the same surface as the preview.
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // Reaching either limit ends the take exactly like a second tap, including the
                // length check and sharing.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    finishRecording();
                }
            }
        });
        try {
            // prepare must follow every setter and come before start.
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is torn down, the camera relocked and the partial file
            // removed, so the next tap starts from idle.
            stopRecorder();
            deleteVideo();
            ToastUtil.toast("录制失败，请重试");
            return;
        }
        // Taken only after start succeeds, so setup time is not counted in the length.
        recordStart = SystemClock.elapsedRealtime();
        tvTips.setText("正在录制，再次点击结束");
        tvRecord.setText("完成");
    }

    /**
     * Ends the recorder and gives the camera back to this page.
     */
    private void stopRecorder() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: there is no clip
            deleteVideo();
        }
        // reset then release frees the recorder; nulling the field returns onClick and onPause to
        // the idle case.
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            // lock takes the camera back from the recorder, so the next take can unlock it again.
            camera.lock();
        }
    }

    private void deleteVideo() {
        if (videoFile != null) {
            videoFile.delete();
            // Nulling makes a second call do nothing; finishRecording reads a null file as a stop
            // that failed.
            videoFile = null;
        }
    }

    private void finishRecording() {
        // The length is measured before stopRecorder, so stop time is not counted. For example, a
        // start at 10,000 ms and a tap at 10,600 ms gives 600, which is below 1000, so the clip is
        // discarded.
        long duration = SystemClock.elapsedRealtime() - recordStart;
        stopRecorder();
        tvRecord.setText(R.string.screens_record_video);
        // videoFile is null when stop threw and stopRecorder has already deleted the clip.
        if (duration < MIN_DURATION_MS || videoFile == null) {
            deleteVideo();
            tvTips.setText("录制时间太短，请重新录制");
            return;
        }
        shareVideo(videoFile);
    }

    /**
     * Saves a first-frame picture for the cover and opens the share page in video mode.
     */
    private void shareVideo(File video) {
        String videoPath = video.getAbsolutePath();
        // MINI_KIND asks for a reduced-size frame; the result is null when no frame can be
        // decoded.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        String imagePath = FileUtils.saveBitToSD(thumb, "video_" + System.currentTimeMillis());
        if (thumb != null) {
            // The bitmap is recycled right after saving, since only the saved file is passed on.
            thumb.recycle();
        }
        if (imagePath == null) {
            // no frame could be read: like a picked local video, the clip itself stands for its cover
            imagePath = videoPath;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("type", true);
        // The finished file's size in bytes.
        bundle.putLong("video_size", video.length());
        bundle.putString("video_uri", videoPath);
        bundle.putString("video_screenshot", imagePath);
        bundle.putString("info", topic);
        goToOthersF(DynamicShareActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                // Finishing during a take runs onPause, which discards the take.
                finish();
                break;
            case R.id.tv_record:
                // mediaRecorder decides the button's role: when idle a tap starts a take, when
                // recording it finishes one.
                if (mediaRecorder == null) {
                    startRecording();
                } else {
                    finishRecording();
                }
                break;
            default:
                break;
        }
    }
}
