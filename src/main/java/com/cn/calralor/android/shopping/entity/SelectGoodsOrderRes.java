/*
 * Payment status check for an order: 0 unpaid, 1 paid.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

public class SelectGoodsOrderRes extends BaseEntity {
    public int paymentStatus;//用户当前是否还在支付界面的标识 (0：未支付 ， 1已支付)
}
