/*
 * Holds an int jump, a String walletAmount and inner LimitEnjoyOrder rows, each with a float
 * sumPrice and a long leftTime.
 */
package com.cn.calralor.entity;

import java.util.List;

public class LimitEnjoyOrderRes extends BaseEntity {
	public int jump;
	public String walletAmount;
	public List<LimitEnjoyOrder> orderList;
	
	public class LimitEnjoyOrder{
		public String subjectName;
		public float sumPrice;
		public String orderCode;
		public long leftTime;
	}
}
