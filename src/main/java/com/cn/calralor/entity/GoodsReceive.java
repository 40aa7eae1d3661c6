/*
 * Plain holder of receiving-address fields, where every field, id included, is a String.
 */
package com.cn.calralor.entity;

public class GoodsReceive {
	public String address;
	public String city;
	public String dog;
	public String id;
	public String name;
	public String postCode;
	public String tel;
}
