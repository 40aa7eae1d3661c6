/*
 * Pairs a float balance with a list of SmallChangePayOrder records.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SmallChangeOrderRes extends BaseEntity {
	public float balance;
	public List<SmallChangePayOrder> orderList ;
}
