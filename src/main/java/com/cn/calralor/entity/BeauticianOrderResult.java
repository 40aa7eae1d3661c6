package com.cn.calralor.entity;

import java.util.List;

public class BeauticianOrderResult extends BaseEntity {
	public List<ToDoorOrder> orderList;

	/**
	 * Non-static inner class, so building one needs a BeauticianOrderResult instance. Every field
	 * is a String, including amount.
	 */
	public class ToDoorOrder {
		public String address;
		public String amount;
		public String dogCount;
		public String dogType;
		public String doorType;
		public String id;
		public String orderCode;
		public String paymentCode;
		public String paymentMode;
		public String paymentStatus;
		public String pId;
		public String serviceAdminHeadPic;
		public String serviceAdminId;
		public String serviceAdminName;
		public String subject;
		public String subscribeDate;
		public String userId;
		public String iphone;
	}

}
