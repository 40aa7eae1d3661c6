/*
 * Wraps inner SelRechargeIntegral options with a float price, an int giveIntegral with its tag,
 * and an int color.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SelRechargeIntegralRes extends BaseEntity {
	public List<SelRechargeIntegral> walletIntegralList;

	public class SelRechargeIntegral
	{
		public float price;
		public String detail;
		public int giveIntegral;
		public String tag;
		public int color;
		public String giveIntegralTag;
	}
}
