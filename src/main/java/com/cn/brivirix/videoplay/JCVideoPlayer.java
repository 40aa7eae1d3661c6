package com.cn.brivirix.videoplay;

import android.content.Context;

import cn.jzvd.JZVideoPlayer;

/**
 * The video player calls of the older shop tab, done by the jiaozi video player (JZVideoPlayer)
 * that the app's VideoPlayView is built on.
 */
public class JCVideoPlayer {

    private JCVideoPlayer() {
    }

    /** Stops and releases every playing video. */
    public static void releaseAllVideos() {
        JZVideoPlayer.releaseAllVideos();
    }

    /** Forgets where the video at url was left, so it plays from the start next time. */
    public static void clearSavedProgress(Context context, String url) {
        JZVideoPlayer.clearSavedProgress(context, url);
    }
}
