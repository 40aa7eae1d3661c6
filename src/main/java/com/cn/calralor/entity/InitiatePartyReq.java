/*
 * Request body for creating or editing a party: organiser, tag, text, place, capacity, time
 * strings, city, fee text, contacts and background image.
 */
package com.cn.calralor.entity;

/**
 * 发起活动
 *
 */
public class InitiatePartyReq {
    public int userId;
    public int tag;
    public String title;
    public String content;
    public String address;
    public float longitude;
    public float latitude;
    public int maxCount;
    public String beginTime; // yyyy-MM-dd HH:mm格式字符串
    public String endTime;
    public String signEndTime;
    public int cityId;
    public String freeString;
    public String contacts;
    public String tel;
    public String bgPic ;//背景图
    /**
     * Left at 0 unless set, which is the case when a new party is created.
     */
    public int activityId; //编辑集会时需要
}
