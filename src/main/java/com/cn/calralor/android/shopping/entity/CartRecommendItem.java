/*
 * Holds one recommended product with its current and original price.
 */
package com.cn.calralor.android.shopping.entity;

//购物车推荐数据
public class CartRecommendItem {
    public String id;
    public String name;
    public String headPic;
    public float price;
    public float originalPrice;
}
