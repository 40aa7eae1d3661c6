/*
 * Serializable settings record with int voice and shark fields for comments and for gov
 * notifications.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class Setting implements Serializable {
	public String id;
	public String host;
	public long addTime;

	public int commentVoice;
	public int commentShark;
	public int govNotifyVoice;
	public int govNotifyShark;
	
}
