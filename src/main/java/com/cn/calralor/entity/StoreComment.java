/*
 * Single store comment with an ArrayList of photos, a float rating, a long add time, and the
 * commenter's name, avatar and level.
 */
package com.cn.calralor.entity;

import java.util.ArrayList;

public class StoreComment {
	public int id;

	public int userId;

	public ArrayList<String> photos;

	public float rating;

	public String content;

	public long addTime;
	public String userHeadPic;
	public String userName;
	public int userLevel;
}
