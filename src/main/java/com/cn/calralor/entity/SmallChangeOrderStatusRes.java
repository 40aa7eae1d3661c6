/*
 * Carries a single orderCode string on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

public class SmallChangeOrderStatusRes extends BaseEntity {
	public String orderCode;
}
