/*
 * Carries a single shareUrl string on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

public class ShareCalendarRes extends BaseEntity {
	public String shareUrl;
}
