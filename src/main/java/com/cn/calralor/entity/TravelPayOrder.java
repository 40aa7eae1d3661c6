/*
 * Order record for payment. price, subjectPrice and rebate are floats, count and outMeetId are
 * ints, and sitCount is a String.
 */
package com.cn.calralor.entity;

public class TravelPayOrder {
    public String orderId;
    public String name;
    public int userId;
    public String userName;
    public String subject;
    public String subjectName;
    public String station;
    public float rebate;
    public int suCoupon;

    public int count;
    public float price;
    public float subjectPrice;

    public String sitCount;
    public int outMeetId;
    public int travelType;
    public String phone;
    public String address;

    /**
     * A primitive long, so it reads 0 when not set.
     */
    public long time;

    public String headPic;
    public String orderCode;
}
