/*
 * Response body for the feed channel header, carrying four lists on top of BaseEntity. walkdogList
 * and vipRecommendList share the user type DynamicHeadUser.
 */
package com.cn.calralor.android.dynamic.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class DynamicChannelHeadRes extends BaseEntity {
    public List<DynamicHeadNewStatus> newStatusList;
    public List<DynamicHeadTopic> topicList;
    public List<DynamicHeadUser> walkdogList;
    public List<DynamicHeadUser> vipRecommendList;
}
