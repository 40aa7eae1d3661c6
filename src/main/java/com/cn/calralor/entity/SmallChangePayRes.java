/*
 * Wraps a list of SmallChangePayOrder records on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SmallChangePayRes extends BaseEntity {
	public List<SmallChangePayOrder> orderList;
}
