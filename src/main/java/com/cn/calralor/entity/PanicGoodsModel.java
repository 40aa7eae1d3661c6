/*
 * Serializable goods entry in which times and counts such as beginTime, endTime, allCount and
 * count are Strings, while status and today are ints.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class PanicGoodsModel implements Serializable {
	public String photoSrc;
	public String city;
	public String name;
	public String addTime;
	public String id;
	public String joinCount;
	public String intro;
	public String beginTime;
	public String shelve;
	public String allCount;
	public String count;
	public int status;
	public String endTime;
	public int today;
}
