/*
 * Order request naming the para option, amount, address id and float price.
 */
package com.cn.calralor.entity;

public class LimitEnjoyOrderReq {
	public String orderCode;
	public int userId;
	public float price;
	public int paraId;
	public int amount;
	public int addressId;
	public String phone;
	public String remark;
}
