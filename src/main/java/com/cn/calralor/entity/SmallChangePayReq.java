package com.cn.calralor.entity;

public class SmallChangePayReq {
	/**
	 * userId is an int here but a long in InterOrder, so copying a value across needs an explicit
	 * cast.
	 */
	public int userId; // 用户id
	public String orderCode; // 订单号
	public String passcard;  //支付方式
}
