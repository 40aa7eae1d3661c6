/*
 * One material record in which the g-prefixed fields describe the goods, sendStatus and codeStatus
 * are ints, and price is a String.
 */
package com.cn.calralor.entity;

public class Material {
	public long expirationTime;
	public String code;
	public String address;
	public String orderCode;
	public String gThumbnail;
	public int sendStatus;
	public String sendType;
	public String gName;
	public int id;
	public int dogType;
	public int gId;
	public String expressNo;
	public int codeStatus;
	public int gType;
	public String price;
	public int gIntegral;
	public int awardGet;
}
