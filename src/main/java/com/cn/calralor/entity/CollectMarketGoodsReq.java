package com.cn.calralor.entity;

/**
 * 收藏集市商品
 *
 */
public class CollectMarketGoodsReq {
    public int userId;
    public int bgId;
    public int type;//0 标示收藏   1 标示取消收藏
    /**
     * Every instance sends version "2.4" unless the caller overwrites it.
     */
    public String version = "2.4";//版本号
}
