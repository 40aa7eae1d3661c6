/*
 * Holds a status code and a float cut price on the base entity.
 */
package com.cn.calralor.entity;

public class Sale extends BaseEntity {
	public int status; // 限时抢折状态（1：第一次开；0：第二次开；2：倒计时；-1：关闭）
	public float cutPrice;
}
