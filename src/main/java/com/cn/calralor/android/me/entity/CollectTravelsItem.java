/*
 * Serializable data holder for one entry with its own id, title, picture, type and long add time,
 * plus user fields: id, name, picture, level and two VIP type strings.
 */
package com.cn.calralor.android.me.entity;

import java.io.Serializable;

public class CollectTravelsItem implements Serializable {
    public String userHeadPic;
    public String headPic;
    public int type;
    public String title;
    public long addTime;
    public String id;
    public int userLevel;
    public String userName;
    public String userVipType;
    public String userVipTypeTag;
    public int userId;
}
