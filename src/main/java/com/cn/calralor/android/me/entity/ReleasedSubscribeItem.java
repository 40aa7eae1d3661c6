/*
 * Data holder for one entry in the videoList of ReleasedSubscribeListRes, mixing integer ids and
 * codes, display strings and a long date.
 */
package com.cn.calralor.android.me.entity;

public class ReleasedSubscribeItem {
    public int type;
    public int id;
    public int guan;
    public String time;
    public String hot;
    public String browseCount;
    public String intro;
    public String headPic;
    public String tags;
    public String name;
    public String userName;
    public int status;
    public long date;
}
