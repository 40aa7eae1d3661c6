/*
 * Plain holder of string fields plus an int typeId and a long code.
 */
package com.cn.calralor.entity;

public class PinYinBean {
	public String type;
	public String dogs;
	public String costTime;
	public String price;
	public String name;
	public int typeId;
	public long code;
}
