/*
 * Groups inner BannerList entries, IntegralGoods items and inner UserIntegral pairs of an id with
 * an int integral.
 */
package com.cn.calralor.entity;

import java.util.List;

public class IntegralGoodsListModel extends BaseEntity {
	public List<BannerList> jBannerList;
	public List<IntegralGoods> list;
	public List<UserIntegral> userList;
	
	public class BannerList{
		public int type;
		public String content;
		public int id;
		public String photoSrc;
		public String title;
	}
	public class UserIntegral{
		public int id;
		public int integral;
	}
}
