/*
 * Combines a float cut price, an availability status and the coupon list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class CouponModel extends BaseEntity {
	public float cutPrice;
	public int status; // 状态（1：优惠券可用；0：不可用）
	public List<Coupon> consumeList;
}
