/*
 * Response carrying the market booth list as MarketItemInfo entries.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 集市列表返回
 *
 */
public class MarketListRes extends BaseEntity{
    public List<MarketItemInfo> boothList;
}
