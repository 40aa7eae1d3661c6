/*
 * Carries only the good, middle and difference tallies, all as strings.
 */
package com.cn.calralor.entity;

public class BeauticianCommentCountBean extends BaseEntity {
	public String good;
	public String middle;
	public String difference;
}
