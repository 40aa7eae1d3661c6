/*
 * Response with TravelPayOrder and PayMent lists; TravelPayOrderRes has the same two lists plus
 * coupons.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPartyOrderDetailRes extends BaseEntity {
    public List<TravelPayOrder> orderList;
    public List<PayMent> paymentList;
}
