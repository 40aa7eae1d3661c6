/*
 * Carries only a long updateTime on top of the shared base entity.
 */
package com.cn.calralor.entity;

public class GMerchantSCUpdateTime extends BaseEntity {
	public long updateTime;
}
