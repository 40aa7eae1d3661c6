/*
 * Serializable purchase record in which every field except the int id, including addTime and
 * status, is a String.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class PanicBuyModel implements Serializable {
	public String name;
	public int id;
	public String postCode;
	public String get;
	public String status;
	public String tel;
	public String sendOrder;
	public String sendType;
	public String addTime;
	public String address;
	public String user;
	public String goods;
}
