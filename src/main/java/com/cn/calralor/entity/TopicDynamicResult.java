/*
 * Response carrying topic dynamics as a list of Dynamic entries.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取话题动态返回
 *
 */
public class TopicDynamicResult extends BaseEntity {
    public List<Dynamic> dynamicList;
}
