/*
 * Event holder pairing a user id with a follow status code, both set by the constructor.
 */
package com.cn.calralor.event;

/**
 * 以状态为准刷新对某个用户的关注
 *
 */
public class RefreshDynamic4Follow {
	public int status;//0系统默认，1未关注，2已关注，3相互关注
	public int userId;
	public RefreshDynamic4Follow(int status, int userId){
		this.status = status;
		this.userId = userId;
	}
}
