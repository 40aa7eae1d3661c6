/*
 * Serializable notice record with parent and comment ids, content and reply text, a boxed Long
 * time that can be null, sender details, an int type, and the parent's content and photo.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class Remind implements Serializable {

	public String id;
	public String parentId;
	public String content;
	public String rcontent;
	public Long time;
	public String fromUserId;
	public String fromUserName;

	public String fromUserHeadPic;
	public int type;
	public String parentContent;
	public String parentPhotoSrc;

	public String commentId;
}
