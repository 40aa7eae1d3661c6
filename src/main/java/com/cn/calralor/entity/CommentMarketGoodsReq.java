/*
 * Request body for posting a comment: user id, goods id, text.
 */
package com.cn.calralor.entity;

/**
 * 评论集市商品
 *
 */
public class CommentMarketGoodsReq {
    public int userId;
    public int goodsId;
    public String content;
}
