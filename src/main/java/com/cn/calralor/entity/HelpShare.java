/*
 * Payload with a long user id, int proficient and help type values, text and a photo.
 */
package com.cn.calralor.entity;

/** 提交给服务器的帮助分享 */
public class HelpShare {
	public long userId;
	public int toProficient;
	public int helpType;
	public String content;
	public String photoSrc;
}
