/*
 * Stand-in for the small-video-record library's LocalMediaConfig and its builder (spelt
 * "Buidler", as the library does): which video to compress, when to take the thumbnail, and how
 * to encode.
 */
package com.recordvideo.model;

public final class LocalMediaConfig {
    private final String videoPath;
    private final int captureThumbnailsTime;
    /** Encoding wanted by the app; the stand-in's compress copies the video as it is. */
    private final AutoVBRMode compressMode;
    /** Wanted frames per second of the output; 0 keeps the source's. */
    private final int frameRate;

    private LocalMediaConfig(Buidler b) {
        this.videoPath = b.videoPath;
        this.captureThumbnailsTime = b.captureThumbnailsTime;
        this.compressMode = b.compressMode;
        this.frameRate = b.frameRate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Second of the video whose frame becomes the thumbnail. */
    public int getCaptureThumbnailsTime() {
        return captureThumbnailsTime;
    }

    public static class Buidler {
        private String videoPath;
        private int captureThumbnailsTime = 1;
        private AutoVBRMode compressMode = new AutoVBRMode();
        private int frameRate;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            this.captureThumbnailsTime = Math.max(0, seconds);
            return this;
        }

        public Buidler doH264Compress(AutoVBRMode mode) {
            if (mode != null) {
                this.compressMode = mode;
            }
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            this.frameRate = Math.max(0, frameRate);
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
