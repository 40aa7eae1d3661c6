/*
 * Holds a couponShareUrl and inner order rows, each with a code, an id and an int paymentStatus.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SelectTravelPayOrderRes extends BaseEntity {
	public List<SelectTravelPayOrder> orderList;
	public String couponShareUrl;
	
	public class SelectTravelPayOrder{
		public String orderCode;
		public int id;
		public int paymentStatus;
	}
}
