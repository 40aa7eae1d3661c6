/*
 * Result of submitting an order: payment order code, price, time left and notice text.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

//提交订单接口返回的数据
public class CommitOrderRes extends BaseEntity {
    public String payOrderCode;
    public float price;
    public long leftTime;
    public String notice;
}
