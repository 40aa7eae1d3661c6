/*
 * Banner entry with long add and update times, a type code, a title, content and a photo.
 */
package com.cn.calralor.entity;

public class MerchatBannerModel extends BaseEntity {
	public int id;
	public long updateTime;
	public long addTime;
	public int type; // 1：本周新店 2：本周美容师 3：……
	public String title;
	public String content;
	public String photoSrc;
}
