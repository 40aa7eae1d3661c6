/*
 * One activity discount group on the checkout page, listing the cart goods it covers.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.List;

//结算页面商品活动优惠分组数目
public class GoodsActivityDiscount {
    public int id;
    public int type;
    public String typeTag;
    public String title;
    public List<GoodsCartItem> cartList;//如果购物车数量大于1 ，进入选择购物车页面，返回选择的购物车。
}
