/*
 * Holds the list of Dynamic posts that a topic dynamics response returns.
 */
package com.cn.calralor.android.topic.entity;

import com.cn.calralor.android.dynamic.entity.Dynamic;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 话题动态Result
 * 
 */
public class TopicDynamicResult extends BaseEntity {

	public List<Dynamic> statusList;

}
