/*
 * Holds question text, photo, hot count and time as strings, while helpType and commentCount are
 * ints and the asker is a nested User.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

/** 探索问题实体 */
public class ExploreQuestion implements Serializable {
	public String id;

	public String content;

	public String photoSrc;

	public String hotCount;

	public String addTime;
	public String isAvailable;
	public String toProficient;

	public String vipType;
	public User user;
	public int helpType;
	public int commentCount;
}
