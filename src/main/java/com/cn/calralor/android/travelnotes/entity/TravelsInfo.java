/*
 * Serializable header of one travel note: author profile, status, back remark, sync and release
 * times, and counts of browses, collects, agrees and comments. browseCount is a String, while the
 * other counts are ints.
 */
package com.cn.calralor.android.travelnotes.entity;

import java.io.Serializable;

public class TravelsInfo implements Serializable {

    public int id;
    public int userId;
    public String headPic;
    public String userName;
    public int userLevel;
    public String userVipType;
    public String userVipTypeTag;
    public String userHeadPic;
    public int collectd;
    public int status;
    public String title;
    public String backRemark;
    public long synchroTime;
    public long releaseTime;
    public String browseCount;
    public int agreed;
    public int collectCount;
    public int agreeCount;
    public int commentCount;
}
