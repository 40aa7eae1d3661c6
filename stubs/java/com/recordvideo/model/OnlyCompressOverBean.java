/*
 * Stand-in for the small-video-record library's OnlyCompressOverBean: the output video and its
 * thumbnail image of a compression.
 */
package com.recordvideo.model;

public class OnlyCompressOverBean {
    private final String videoPath;
    private final String picPath;

    public OnlyCompressOverBean(String videoPath, String picPath) {
        this.videoPath = videoPath;
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
