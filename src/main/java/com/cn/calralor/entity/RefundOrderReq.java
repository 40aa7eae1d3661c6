/*
 * Refund request in which consumes is a single String rather than a list.
 */
package com.cn.calralor.entity;

public class RefundOrderReq {
	public int userId;
	public String orderCode;
	public String refundReason;
	public String consumes;
}
