/*
 * Event with no fields and an empty constructor, so its type alone is the message.
 */
package com.cn.calralor.event;

/**
 * 更新店铺筛选条件
 */
public class UpdateMerchantFilterSuccessEvent {
	public UpdateMerchantFilterSuccessEvent(){
		
	}
}
