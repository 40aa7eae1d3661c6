/*
 * Plain holder for a latitude, longitude, user id, city and goods id.
 */
package com.cn.calralor.entity;

public class ActivPaincGoodsModel {
    public float lat;
    public float lng;
    public int userId;
    public String city;
    public String goodsId;
}
