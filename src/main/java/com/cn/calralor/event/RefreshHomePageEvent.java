/*
 * Event with no fields and an empty constructor, so its type alone is the message.
 */
package com.cn.calralor.event;

/**
 * 刷新首页
 */
public class RefreshHomePageEvent {
	public RefreshHomePageEvent(){
		
	}
}
