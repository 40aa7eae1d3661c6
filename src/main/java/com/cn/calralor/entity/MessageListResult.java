/*
 * Holds three unread counters and a list of inner Message items. Each Message carries its sender's
 * details, refers to a parent through parentId, parentContent and parentPhotoSrc, and keeps both a
 * type and a messageType int.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MessageListResult extends BaseEntity{
	public int unReadAgreeCount;
	public int unReadNoticeCount;
	public int unReadCommentCount;
	public List<Message> messageList;
	

	public class Message{
		public int id;
		public String content;
		public String vipType;
		public int fromUserId;
		public String fromUserName;
		public String parentContent;
		public String parentPhotoSrc;
		public int type;
		public int parentId;
		public String rcontent;
		public long time;
		public int level;
		public String fromUserHeadPic;
		public int commentId;
		public int messageType;
	}	
}
