/*
 * Stand-in for the small-video-record library's AutoVBRMode: H.264 compression with a variable
 * bit rate chosen by quality (crf, 0..51, lower is better; 28 by default). The stand-in's
 * LocalMediaCompress does not re-encode, so the value is only carried in the config.
 */
package com.recordvideo.model;

public class AutoVBRMode {
    final int crfSize;

    public AutoVBRMode() {
        this(28);
    }

    public AutoVBRMode(int crfSize) {
        if (crfSize < 0 || crfSize > 51) {
            throw new IllegalArgumentException("crfSize 在0~51之间");
        }
        this.crfSize = crfSize;
    }
}
