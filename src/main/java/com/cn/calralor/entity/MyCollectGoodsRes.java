/*
 * Response carrying the collected goods as MarketGoodsInfo entries.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 收藏商品列表
 *
 */
public class MyCollectGoodsRes extends BaseEntity {
    public List<MarketGoodsInfo> goodsList;
}
