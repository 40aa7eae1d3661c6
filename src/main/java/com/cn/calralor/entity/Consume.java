/*
 * Holds a float ratio and an intro text on the shared base entity.
 */
package com.cn.calralor.entity;

public class Consume extends BaseEntity {
	public float ratio; // 消减金额比例
	public String intro; // 介绍
}
