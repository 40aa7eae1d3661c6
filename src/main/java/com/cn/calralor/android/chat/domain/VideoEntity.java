/*
 * Plain data holder for a video's path, title, id, duration and size.
 */
package com.cn.calralor.android.chat.domain;

public class VideoEntity {
    public String filePath;
    public String title;
    public int    ID;
    public int    duration;
    public int    size;
}
