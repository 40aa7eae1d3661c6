/*
 * Report reason entry holding an int type and its content text.
 */
package com.cn.calralor.entity;

public class ReportReasonItem {
	public int type; 
	public String content;
}
