/*
 * Response body for a page of feed posts, with topic entries and Agree entries alongside, on top
 * of BaseEntity.
 */
package com.cn.calralor.android.dynamic.entity;

import com.cn.calralor.entity.Agree;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class DynamicListRes extends BaseEntity {
    public List<Dynamic> statusList;
    public List<DynamicHeadTopic> topicList;
    public List<Agree> agreeList;
}
