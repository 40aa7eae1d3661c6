/*
 * One consume code of a discount order with its payment status.
 */
package com.cn.calralor.entity;

/**
 * 特惠订单消费码
 */

public class DiscountOrderConsume{

    public String consumeCode;
    public int id;
    /**
     * 1待使用，2退款申请，3已退款
     */
    public int paymentStatus;

}
