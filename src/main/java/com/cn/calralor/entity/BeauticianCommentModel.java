/*
 * Serializable comment record linking a user to a service admin, with text, date, type, name and
 * avatar, all kept as strings.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class BeauticianCommentModel implements Serializable {
	public String id;
	public String serviceAdminId;
	public String userId;
	public String comment;
	public String commentDate;
	public String commentType;
	public String userName;
	public String userHeadPic;
}
