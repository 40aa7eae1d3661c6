/*
 * Wraps a list of inner IntegralDetail rows, where each row keeps payment type and status as ints
 * with separate tag strings, while balance and integral are Strings and times are longs.
 */
package com.cn.calralor.entity;

import java.util.List;

public class IntegralDetailListRes extends BaseEntity {
	public List<IntegralDetail> walletIntegralDetailsList;
	
	public class IntegralDetail
	{
		public int type;
		public long paymentTime;
		public String balance;
		public String integral;
		public String paymentStatusTag;
		public int id;
		public String subjectName;
		public int paymentStatus;
		public String remark;
		public long addTime;
		public String paymentTypeTag;
		public String orderCode;
		public String name;
	}
}
