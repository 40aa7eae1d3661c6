/*
 * Wraps inner IntegralOption entries, each with an int integral, a float price, an int color and
 * display strings.
 */
package com.cn.calralor.entity;

import java.util.List;

public class RechargeIntegralOptionsRes extends BaseEntity{
	public List<IntegralOption> walletIntegralList;
	
	public class IntegralOption{
		public int integral;
		public int color;
		public String detail;
		public float price;
		public int id;
		public String tag;
	}
}
