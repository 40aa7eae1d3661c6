/*
 * Data holder for one order in TravelPartyOrderListRes: string identifiers and codes, amount,
 * walletCutPrice, cutPrice and couponPrice as floats, contact and place details, an integer
 * status, a count and a long add time.
 */
package com.cn.calralor.android.me.entity;

public class TravelPartyOrderItem {

    public String id;
    public float amount;
    public String paymentId;
    public String orderCode;
    public float walletCutPrice;
    public int juhuiId;
    public String headPic;
    public String phone;
    public float cutPrice;
    public String name;
    public int status;
    public String address;
    public float couponPrice;
    public String subjectName;
    public String station;
    public String reminer;
    public String peopleName;
    public String timeTag;
    public int count;
    public long addTime;
    public int suCoupon;
}
