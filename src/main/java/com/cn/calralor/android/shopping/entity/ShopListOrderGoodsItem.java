/*
 * One goods line inside an order, with count, option, three prices and review status; it is also
 * the item type for picking goods to evaluate.
 */
package com.cn.calralor.android.shopping.entity;

import java.io.Serializable;

//预购订单中商品item
public class ShopListOrderGoodsItem implements Serializable{
    public String id;
    public int type;
    public int count;
    public String headPic;
    public String name;
    public String paraTag;
    public String paraId;
    public String goodsId;
    public int status;//商品评价状态：0：未评价，1：已评价
    public String statusTag;
    public float price;
    public float goodsPrice;
    public float goodsOriginalPrice;

    public int pageType;//跳转类型
}
