/*
 * Response with goods details, a list of comments and a separate comment count.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 集市商品详情
 *
 */
public class MarketGoodsDetailRes extends BaseEntity {
    public List<TravelPartyCommentItem> commentList;
    public List<MarketGoodsInfo> goodsList;
    public int commentCount;
}
