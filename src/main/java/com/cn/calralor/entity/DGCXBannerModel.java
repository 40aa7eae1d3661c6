/*
 * Holds a list of banner entries and does not extend BaseEntity. Each DGCXBanner carries an id,
 * texts, a type, a status and a photo.
 */
package com.cn.calralor.entity;

import java.util.List;

public class DGCXBannerModel {
	
	public List<DGCXBanner> bannerList;
	
	public class DGCXBanner{
		public int id; // ID
		public String name; // 名字
		public String content; // 内容
		public String intro; // 简介
		public int type; // 类型（1：狗狗问答小助手；2：狗狗没有偷偷恋爱；3：猫还是狗？）
		public int status; // 状态（0：显示；1：隐藏）
		public String photoSrc; // 图片地址
	}
}
