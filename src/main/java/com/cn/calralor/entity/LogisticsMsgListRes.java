/*
 * Wraps a list of LogisticsMsg records on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class LogisticsMsgListRes extends BaseEntity {
	public List<LogisticsMsg> messageList;
}
