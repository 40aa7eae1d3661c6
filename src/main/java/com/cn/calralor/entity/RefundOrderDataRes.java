/*
 * Serializable holder of order, consume and inner RefundType lists, where RefundType itself does
 * not implement Serializable.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

public class RefundOrderDataRes extends BaseEntity implements Serializable {
	public List<DiscountOrderDetail> orderList;
	public List<DiscountOrderConsume> consumeList;
	public List<RefundType> refundTypeList;
	
	public class RefundType{
		public int id;
		public String content;
	}
}
