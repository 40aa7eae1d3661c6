/*
 * Holds a list of Apply records, each with an applicant's city, contact, remark, status, VIP type
 * and photo source.
 */
package com.cn.calralor.entity;

import java.util.List;

/** 提交申请后的成功返回数据。 */
public class ApplyTalentTypeResult extends BaseEntity {
	public List<Apply> applyList;
	
	public class Apply{
		public int id;
		public int cityId;
		public String name;
		public String tel;
		public String remark;
		public int status;
		public String vipType;
		public int intVipType;
		public String photoSrc;
	}
}
