/*
 * One brand story with profile text, favourite state and two photo sets.
 */
package com.cn.calralor.android.shopping.entity;

//品牌故事
public class GoodsStore {
    public String id;
    public int storeType;
    public String name;
    public String headPic;
    public String title;
    public String intro;
    public int collected;//商品是否收藏
    public int collectCount;//商品收藏数量
    /**
     * Both photo sets are arrays, unlike the List fields elsewhere.
     */
    public String[] photoList;
    public String[] goodsPhotos;
}
