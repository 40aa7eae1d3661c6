/*
 * Request body for a merchant comment, holding content, a photo path and a float rating.
 */
package com.cn.calralor.entity;

public class CommitMerchantCommentInfo {

    public String content;
    public int userId;
    public int merchantId;
    public String photoSrc;
    public float rating;
}
