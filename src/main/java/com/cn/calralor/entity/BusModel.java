/*
 * Serializable record of a bus trip: scenic image paths, title, city, introductions, price sum and
 * special merchant. The dates are held as long values, and activityStatus is an int code.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class BusModel implements Serializable {
    public String[] scenicSrc;
    public long date;
    public String headPic;
    public String sum;
    public String travelType;
    public String explain;
    public String address;
    public String activityIntroduce;
    public String title;
    public String scenicIntroduce;
    public String travelId;
    public String city;
    public int activityStatus;
    public long endTime;
    /**
     * 特色商家
     */
    public String specialMerchant;
}
