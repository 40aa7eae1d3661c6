/*
 * Couples a list of CouponItem entries with an int expireCount.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MyCouponListRes extends BaseEntity {
	public List<CouponItem> couponList;
	public int expireCount;
}
