/*
 * One order in the order list, with store, order codes, shipping head lines, totals, payment
 * status and its goods lines.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.List;

//预购订单中商家item
public class ShopListOrderStore {
    public String id;
    public int orderType;
    public String storeName;
    public String storeId;
    public int storeType;
    public String payOrderCode;
    public String orderCode;
    public String[] sendHead;
    /**
     * The total is a String, while sendPrice is a float.
     */
    public String sumPrice;
    public float sendPrice;
    public String paymentStatusTag;
    public int paymentStatus;
    public List<ShopListOrderGoodsItem> cartList;
}
