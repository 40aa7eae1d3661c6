/*
 * Holds an int jump with float amount and rebate values.
 */
package com.cn.calralor.entity;

public class SmallChangePayValidateRes extends BaseEntity {
	public int jump;
	public float amount; // 混合支付金额
	public float rebate;//本金额优惠的狗币
}
