/*
 * Serializable data holder for one task entry: display texts and icons, an integer jump type with
 * its jump content, an integer finished value, and counts kept as strings.
 */
package com.cn.calralor.android.me.entity;

import java.io.Serializable;

public class DailyTask implements Serializable{

    public String icon;
    public String jumpContent;
    public int jumpType;
    public int finished;
    public String finishedCount;
    public String allCount;
    public String photoSrc;
    public String remark;
    public String title;
    public String integral;
    public String name;
}
