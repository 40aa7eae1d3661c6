/*
 * Event with no fields and an empty constructor, so its type alone is the message.
 */
package com.cn.calralor.event;

/**
 * 刷新优惠券的使用状态
 */
public class RefreshCouponEvent {
	public RefreshCouponEvent(){
		
	}
}
