package com.cn.calralor.android.shopping.entity;

import java.util.List;

//购物车中的商家内容
public class GoodsWareHouse {
    public boolean isEmptyItem;//是否空数据(用于购物车页面当商家类型为实物时并且该商家内无商品的情况)
    public boolean canEdit = true;//是否可编辑，该字段只用来设置库存不足的情况，用于限制库存不足的商品增加操作

    public int id;//商家id
    public String name;//商家名称
    public int sendFree;//发货配送title是否免邮费  (0 : 不免邮费， 1: 免邮费)
    /**
     * Worked example: with sendFreePrice 99, a 120 total clears the free-shipping floor and 80
     * does not.
     */
    public float sendFreePrice;//免邮费的商品总价格下限
    public String sendFreeTitle;//免邮费标题
    /**
     * Starts false; item selection lives on each GoodsCartItem instead.
     */
    public boolean isChecked;//在购物车页面仅用于索引，商家中的商品checked状态以GoodsCartItem为准
    public List<GoodsActivityDiscount> activityList;
}
