package com.cn.calralor.entity;

/**
 * 集市商品信息
 *
 */
public class MarketGoodsInfo {
    public int  id;//: 主键id Int： id
    public String name;//: 商品名称 String： name
    public String thumbnail;//: 商品缩略图 String： thumbnail
    /**
     * The price is a float, so values like 0.1 are not exact; format it before display.
     */
    public float price;//: 商品价格 Float： price
    public int collectCount;//: 商品收藏数量 Int： collectCount
    public int browseCount;//: 商品浏览数量 Int： browseCount
    public String url;//: 商品链接  String： url
    public int collected;//: 是否收藏  Int： collected  收藏状态 0 未收藏 1收藏
    public String[] introPhotos;
}
