/*
 * Holds one page of topics for TopicListActivity, which reads topicList and renders each Topic
 * through TopicListAdapter.
 */
package com.cn.calralor.android.topic.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 话题列表Result
 * 
 */

public class TopicListResult extends BaseEntity {

	public List<Topic> topicList;

	public class Topic {
		public int id;// 话题id
		public String topicTitle;// 话题标题
		public String content;// 话题内容
		public String coverPic;// 话题封面图片
		public String title;// 活动标题
		public int joinCount;// 话题参与数
		public int browseCount;// 话题浏览数
	}

}
