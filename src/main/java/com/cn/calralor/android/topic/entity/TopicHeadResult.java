/*
 * Holds a topic header response: the topics under topicList and their brand stores under
 * storeList.
 */
package com.cn.calralor.android.topic.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 话题头Result
 * 
 */
public class TopicHeadResult extends BaseEntity {

	public List<TopicHead> topicList;

	public List<TopicBrand> storeList;

	/**
	 * Both nested classes are non-static, so each instance is tied to an enclosing
	 * TopicHeadResult.
	 */
	public class TopicHead {
		public int id;// 话题id
		public String title;// 话题标题
		public String content;// 话题内容
		public List<String> photos;// 话题图片列表
		public String wxSharePhoto;// 微信分享图片
		public int joinCount;// 话题动态数（参与人数）
		public int browseCount;// 话题浏览数

	}

	public class TopicBrand {
		public String storeId;// 话题所属品牌商家id
		public String storeHeadPic;// 品牌头像
		public String storeName;// 品牌名
		public String storeTitle;// 品牌宣传文字
	}

}
