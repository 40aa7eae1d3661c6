/*
 * Order request fields in which lng and lat start at 0 unless set, and userId is a long.
 */
package com.cn.calralor.entity;

public class InterOrder {
	public long userId;
	public String name;
	public String tel;
	public String address;
	public int send_type_id;
	public double lng = 0;
	public double lat = 0;
	public int gId;
	public String orderCode;
}
