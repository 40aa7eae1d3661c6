/*
 * Merchant summary: distance, thumbnail, int price ranges before and after discount, and a float
 * average rating.
 */
package com.cn.calralor.entity;

public class GMerchant {
    public int enjoyCount;
    public String merchantName;
    public int merchantId;
    public double distance;
    public String merchantThumbnail;
    public int minPrice;
    public int maxPrice;
    public int minOriginalPrice;
    public int maxOriginalPrice;
    public float avgRating;
}
