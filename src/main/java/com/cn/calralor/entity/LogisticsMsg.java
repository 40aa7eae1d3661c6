/*
 * Serializable message record in which id and orderId are Strings while addTime is a long.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class LogisticsMsg implements Serializable {
	public long addTime;
	public String id;
	public String content;
	public String orderId;
	public String statusTag;
	public String headPic;
}
