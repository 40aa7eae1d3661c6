/*
 * Flat payload of int user, activity and city ids, plus the party's time range, contact, address,
 * photos, text, notice, maximum count and title.
 */
package com.cn.calralor.entity;

/** 编辑后的派对请求 */
public class EditPartyReq {
	public int userId;
	public int activityId;
	public int cityId;
	public String beginTime;
	public String endTime;
	public String contacts;
	public String tel;
	public String address;
	public String introPhotos;
	public String content;
	public String notice;
	public int maxCount;
	public String title;
	public String freeString;
}
