package com.cn.calralor.entity;

/**
 * 集市摊位列表
 *
 */
public class MarketItemInfo {
    /**
     * id is the booth's own id, while userId below is the booth owner's id; keep the two apart.
     */
    public int  id;//: 主键id Int： id
    public String name;//: 摊位名称 String： name
    public String intro;//: 摊位简介 String： intro
    public String tag;//: 摊位标签 String： tag
    public String userName;//: 摊主名字 String： userName
    public String userHeadPic;//: 摊主头像 String： userHeadPic
    public int collectCount;//: 摊位收藏数量  Int：collectCount
    public int goodsCount;//: 摊位商品数量  Int：goodsCount
    public int browseCount;//: 摊位商品浏览数量 Int： browseCount
    /**
     * May be null or empty when a booth has no goods photos; check before indexing.
     */
    public String[] goodsPhotos;//: 摊位商品缩略图数据 String[]： goodsPhotos
    public int collected;//: 是否收藏  Int： collected  收藏状态 0 未收藏 1收藏
    public int userId;//: 摊主主键id Int： id
}
