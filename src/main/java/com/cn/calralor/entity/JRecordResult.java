/*
 * Carries a single int awardGet on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

public class JRecordResult extends BaseEntity {
	public int awardGet; 
}
