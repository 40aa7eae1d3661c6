/*
 * Pairs a list of inner Banner entries with a list of GMerchant records on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GMerchantModel extends BaseEntity {
	public List<Banner> eBannerList;
	public List<GMerchant> eMerchantList;
	
	public class Banner{
		public String content;
		public int id;
		public String photoSrc;
		public String title;
	}
}
