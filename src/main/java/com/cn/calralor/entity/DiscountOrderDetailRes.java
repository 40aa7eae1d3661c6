/*
 * Serializable response holding the order detail, consume code and payment lists.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取特惠订单详情
 */

public class DiscountOrderDetailRes  extends BaseEntity implements Serializable{
    public List<DiscountOrderDetail> orderList;
    public List<DiscountOrderConsume> consumeList;
    public List<PayMent> paymentList;
}
