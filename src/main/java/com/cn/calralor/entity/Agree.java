/*
 * One agree entry, linking a user's name, avatar and vip type to a status id and add time.
 */
package com.cn.calralor.entity;

public class Agree {
    public int id;
    public int statusId;
    public int userId;
    public String userName;
    public String userHeadPic;
    public long addTime;
    public String vipType;
}
