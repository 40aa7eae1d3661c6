/*
 * Wraps inner SelRechargeMoney options pairing a float price and a float amount with an integral,
 * a tag and a color.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SelRechargeMoneyRes extends BaseEntity {
	public List<SelRechargeMoney> walletAmountList;

	public class SelRechargeMoney
	{
		public int integral;
		public float price;
		public float amount;
		public String tag;
		public int color;
	}
}
