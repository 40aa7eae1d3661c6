/*
 * Icon with an id and two image sources, one for each of its two states.
 */
package com.cn.calralor.entity;

public class Icon {
	public int id;
	public String photoSrc; // 未选中
	public String touchPhotoSrc; // 选中
}
