/*
 * Account extras with an int addressCount, loginType, phone, and paymentPassword held as an int.
 */
package com.cn.calralor.entity;

public class MoreUserInfoRes  extends BaseEntity{
	public int addressCount; //地址数量
	public String loginType;
	public String phone;
	public int paymentPassword;
}
