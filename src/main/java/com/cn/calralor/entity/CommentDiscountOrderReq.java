/*
 * Request body for commenting on a discount order, holding content, photos, a float rating and the
 * order code.
 */
package com.cn.calralor.entity;

/**
 * 特惠订单评论
 */

public class CommentDiscountOrderReq {
    public String content;
    public String commentPhotos;
    public float rating;
    public String  orderCode;
    public int userId;


}
