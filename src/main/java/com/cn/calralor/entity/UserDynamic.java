/*
 * Post record with text, optional video path and picture, agree and comment counts, coordinates as
 * doubles, and two photo lists.
 */
package com.cn.calralor.entity;

import java.util.List;

public class UserDynamic {

    public int id;
    public int dynamicUserId;
    public String content;
    public long dynamicDate;
    public String videoPath;
    public String videoPicture;
    public boolean isVideo;
    public int commentCount;
    public int agreeCount;
    public int agreed;
    public double longitude;
    public double latitude;
    public String address;
    /**
     * photoList and photo320 are separate lists with no link kept between them here, and each
     * stays null until set.
     */
    public List<String> photoList;
    public List<String> photo320;
}
