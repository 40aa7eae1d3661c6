/*
 * Single comment record linked to its news item through an int newsId.
 */
package com.cn.calralor.entity;

public class NewsComment {
	public int id;
	public String content;
	public long addTime;
	public int newsId;
	public int userLevel;
	public int userId;
	public String userHeadPic;
	public String userName;
}
