/*
 * Carries a single passcard string on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

public class LimitEnjoyOrderInfoRes extends BaseEntity {
	public String passcard;
}
