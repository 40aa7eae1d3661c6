/*
 * Plays a recorded video in a portrait-locked player. initIntentData sorts the two path extras
 * into a video path and an image path. onCreate shows the thumbnail, then configures the player
 * and starts it automatically. onPause releases all playback and resets the JZVideoPlayer
 * orientation statics. Because those orientation settings are static, the portrait values set here
 * reach other players until onPause resets them.
 */
package com.cn.brivirix.recorder;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jzvd.JZVideoPlayer;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.view.VideoPlayView;

public class FFmpegPreviewActivity extends BaseActivity {
    private String videoPath;
    private String imagePath;
    @Override
    protected void initIntentData(Bundle bundle) {
        String tmpPath = bundle.getString("path");
        // Only a path ending exactly in ".mp4" or ".MP4" counts as video. For example, "a.mp4"
        // becomes the video and the image comes from "imagePath". For "a.jpg" the roles swap, so
        // the video is read from the "imagePath" extra, and a mixed-case "a.Mp4" also takes that
        // swapped branch.
        if (!TextUtils.isEmpty(tmpPath) && (tmpPath.endsWith(".mp4") || tmpPath.endsWith(".MP4"))) {
            videoPath = tmpPath;
            imagePath = bundle.getString("imagePath");
        } else {
            imagePath = tmpPath;
            videoPath = bundle.getString("imagePath");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        VideoPlayView videoPlayView = (VideoPlayView) findViewById(R.id.uvv_vido);
        ImageLoader.displayImage(getThisActivity(), imagePath, videoPlayView.thumbImageView);
        VideoPlayView.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        VideoPlayView.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        videoPlayView.setTipsTime(null);
        videoPlayView.setUp(videoPath, 0, "");
        // Sends an animated loading drawable into the same thumbnail view the still image was sent
        // to above, so whichever load finishes last is what shows.
        ImageLoader.displayImageGif(getThisActivity(), R.drawable.img_loaging_s, videoPlayView.thumbImageView);
        // Starts playback without a user tap, which works only because setUp has already been
        // given the video path.
        videoPlayView.startButton.performClick();

    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayView.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which normally finishes the activity, runs only when the player's
        // backPress returns false.
        if (!VideoPlayView.backPress()) {
            super.onBackPressed();
        }
    }
}
