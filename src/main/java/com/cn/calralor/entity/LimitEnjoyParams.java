/*
 * One option with a float price and total, limit and sold counts.
 */
package com.cn.calralor.entity;

public class LimitEnjoyParams {
	public float price;
	public int allCount;
	public int limitCount;
	public int soldCount;
	public String para;
	public int id;
}
