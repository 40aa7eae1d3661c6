/*
 * Response that adds a CouponItem list to the order and payment lists also found in
 * TravelPartyOrderDetailRes.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPayOrderRes extends BaseEntity{
    public List<TravelPayOrder> orderList;
    public List<PayMent> paymentList;
    public List<CouponItem> couponList;
}
