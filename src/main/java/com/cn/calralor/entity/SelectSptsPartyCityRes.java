/*
 * Carries city strings as a plain String array rather than a List.
 */
package com.cn.calralor.entity;

public class SelectSptsPartyCityRes extends BaseEntity {
	public String[] city;// 剩余城市
}
