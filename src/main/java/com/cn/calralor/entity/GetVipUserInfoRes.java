/*
 * Wraps inner VipUserInfo records, each holding the VIP type as both String vipType and int
 * intVipType, plus contact fields and an int status.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GetVipUserInfoRes extends BaseEntity {
	public List<VipUserInfo> applyList;
	
	public class VipUserInfo{
		public String vipType;
		public int cityId;
		public String photoSrc;
		public String cityName;
		public String remark;
		public String name;
		public int intVipType;
		public String vipTypeName;
		public String tel;
		public int id;
		public int status;
	}
}
