/*
 * Detail of a physical goods order: codes, delivery and receiver data, store info, price
 * breakdown, payment status and time added.
 */
package com.cn.calralor.android.shopping.entity;

//实物 - 购物订单内容
public class ShopOrderDetail {
    public String id;
    public String orderCode;
    public String[] sendHead;
    public String sendLastRemark;
    public String receiver;
    public int storeType;
    public String storeId;
    public String phone;
    public String storeName;
    /**
     * The total is a String, as in ShopListOrderStore.sumPrice.
     */
    public String sumPrice;
    public float sendPrice;
    /**
     * The discount is split into an activity part and a common part.
     */
    public float activityCutPrice;
    public float commonCutPrice;
    public String paymentStatusTag;
    public int paymentStatus;
    public String remark;
    public String address;
    public long addTime;
    public String orderPhone;
    public String storeUserId;
}
