/*
 * Serializable address entry with an int id and an int status.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class MyAddressItem implements Serializable {
	public String phone;
	public int id; 
	public String name;
	public String address;
	public int status;
	public String receiver;
}
