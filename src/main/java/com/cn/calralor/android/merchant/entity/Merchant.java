/*
 * Plain data holder for one merchant, with public fields and no logic; both the list and detail
 * responses carry lists of it. Implementing Serializable lets a whole instance travel in a Bundle
 * or Intent extra.
 */
package com.cn.calralor.android.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class Merchant implements Serializable {
    public int id;
    public String name;
    public String headPic;
    public String phone;
    public String address;
    /**
     * Kept as text rather than as a number.
     */
    public String distance;
    public String openTime;
    public float price;
    public float rating;
    public String acceptType;
    public String morePicturesCount;
    public int commentCount;
    public int discount;
    public float rebate;
    public int enjoyCount;
    public String rebateTag;
    public String recomendTag;
    public double latitude;
    public double longitude;
    public int qunar;
    public int walletSupport;
    public String tag;
    public String introduce;
    public List<String> morePictures;

    public String detailUrl;
    public int hotNum;
}
