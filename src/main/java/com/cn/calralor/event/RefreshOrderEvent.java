/*
 * Event with no fields and an empty constructor, so its type alone is the message.
 */
package com.cn.calralor.event;

/**
 * 刷新订单事件
 *
 */
public class RefreshOrderEvent {
	public RefreshOrderEvent(){
		
	}
}
