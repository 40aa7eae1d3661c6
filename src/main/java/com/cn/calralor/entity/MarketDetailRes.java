/*
 * Response carrying booth entries and goods entries as two separate lists.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 集市详情
 *
 */
public class MarketDetailRes extends BaseEntity {
    public List<MarketItemInfo> boothList;
    public List<MarketGoodsInfo> goodsList;
}
