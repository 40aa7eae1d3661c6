/*
 * Single coupon record; cutPrice is an int here, while CouponModel keeps a float cutPrice.
 */
package com.cn.calralor.entity;

public class Coupon {
	public int id;
	public long userId;
	public String code;
	public int dogType;
	public int serviceType;
	public int cutPrice; // 消减价格
	public int status; // 状态（1：未使用；2：已使用）
	public long expireTime; // 过期时间
	public String dogTypeName; // 狗种类名字
}
