/*
 * Serializable detail of a discount order. It holds the subject, prices, count, refund flag,
 * express data, receiver contact and add time. codeStatus is a string code while paymentStatus is
 * an int.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

/**
 * 特惠订单详情
 */

public class DiscountOrderDetail implements Serializable {
   public long subjectExpirationTime;
   public String subjectName;
   public int id;
   public String subjectThumbnail;
   public int count;
   public float subjectOriginalPrice;
   public float price;
   public int subjectKind;
   public String orderCode;
   /**
    * 0-未消费，1已消费，2已退款
    */
   public String codeStatus;
    /**
     * 订单状态
     *1待使用，2退款申请，3已退款
     */
    public int paymentStatus;
    /**
     * 是否允许退款
     * 0-不允许退款
     * 1-允许退款
     */
    public int subjectRefund;
    /**
     * 快递类型id
     */
    public String expressType;
    /**
     * The express number and the refund message are stored as plain strings, beside the express
     * type.
     */
    public String expressNo;
    public String refundMessage;
    public int subjectId;


    /**
     * sumPrice is held apart from price and count and is not computed from them here.
     */
    public float sumPrice;
    public String phone;
    public String address;
    public String receiver;
    public String remark;
    /**
     * 下单时间
     */
    public long addTime;
}
