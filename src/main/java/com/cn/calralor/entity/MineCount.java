/*
 * Per-user counters in which dynamicCount alone is a String and every other count is an int.
 */
package com.cn.calralor.entity;

public class MineCount {
	public int couponCount;
	public int orderCount;
	public int userId;
	public String dynamicCount;
	public int followCount;
	public int integral;
	public int fansCount;
	public int newFansCount;
	
	
		
}
