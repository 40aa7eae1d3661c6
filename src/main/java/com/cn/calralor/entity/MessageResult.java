/*
 * Holds int comment and agree counts plus a list of SystemNotice entries.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MessageResult extends BaseEntity {
	public int commentCount;
	public int agreeCount;
	public List<SystemNotice>  systemNoticeList;
}
