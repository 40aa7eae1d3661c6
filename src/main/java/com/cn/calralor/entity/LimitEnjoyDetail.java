/*
 * Describes one limited-time item with counts, float prices, a String rebate, begin and end times
 * alongside toBeginTime and toEndTime, and lists of photo and parameter strings.
 */
package com.cn.calralor.entity;

import java.util.List;

public class LimitEnjoyDetail {
	public String intro;
	public int soldCount;
	public long endTime;
	public long beginTime;
	public List<String> introPhotos;
	public int allCount;
	public long toEndTime;
	public String rebate;
	public List<String> otherPara;
	public int id;
	public int commentCount;
	public float originalPrice;
	public int status;
	public long toBeginTime;
	public String detailUrl;
	public int kind;
	public String statusTag;
	public String name;
	public float price;
	public String thumbnail;
	public int type;
}
