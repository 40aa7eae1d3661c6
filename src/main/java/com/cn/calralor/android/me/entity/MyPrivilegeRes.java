/*
 * Response model with profile fields (names, pictures, icon, points, day counts, an active index)
 * and two MyPrivilegeItem lists, levelList and tequanList.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class MyPrivilegeRes extends BaseEntity {
    public String name;
    public int activeIndex;
    public String memberName;
    public String line;
    public String headPic;
    public int leftDays;
    public int showLeftDays;
    public String memberIcon;
    public String points;

    public List<MyPrivilegeItem> levelList;
    public List<MyPrivilegeItem> tequanList;


}
