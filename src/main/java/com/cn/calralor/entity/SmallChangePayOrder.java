/*
 * One payment order in which amounts are floats, times are longs, and the int paymentStatus has a
 * paired paymentStatusTag string.
 */
package com.cn.calralor.entity;

public class SmallChangePayOrder {
	public float rebateAmount;
	public int paymentType;
	public long addTime;
	public String merchantHeadPic;
	public String paymentCode;
	public float cutAmount;
	public long paymentTime;
	public String orderCode;
	public float totalAmount;
	public int merchantId;
	public String merchantName;
	public int paymentStatus;
	public String paymentStatusTag;
	public float amount;
	public String merchantAcceptType;
}
