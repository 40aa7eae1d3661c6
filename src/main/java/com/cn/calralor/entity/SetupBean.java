/*
 * Serializable bundle of a user id and four int comment and notice flags.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class SetupBean implements Serializable {
	public int userId;
	public int commentVoice;
	public int commentShark;
	public int govNotifyVoice;
	public int govNotifyShark;
}
