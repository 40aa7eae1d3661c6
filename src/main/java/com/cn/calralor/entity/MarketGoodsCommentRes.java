/*
 * Response carrying comments on market goods as TravelPartyCommentItem entries.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 集市商品评论
 *
 */
public class MarketGoodsCommentRes extends BaseEntity{
    public List<TravelPartyCommentItem> commentList;

}
