/*
 * One group of cart items on the checkout page, keyed by warehouse and store, with its goods total
 * and shipping charge.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.List;

//商家购物车列表
public class CartOrder {
    public int warehouseId;
    public String title;
    public String storeId;
    public float sumPrice;
    public float sendPrice;
    public List<CartItem> cartList;
}
