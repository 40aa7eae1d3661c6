/*
 * Response entity for viewing a subscription. It holds cover and author details, releaseTime as a
 * long next to a time String, and the video address. It also holds counters for hot, browse and
 * collected, tags as a single String (not an array as in the edit response), and price as a
 * String. Two lists carry the content blocks and the recommended courses.
 */
package com.cn.calralor.android.videocourse.entity;

import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.android.homepage.entity.RecommendCourseItem;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class SubscribeDetailRes extends BaseEntity {
    public String headPic;
    public String name;
    public String userName;
    public String intro;
    public String userTitle;
    public String userHeadPic;
    public long releaseTime;
    public String time;
    public int type;
    public String url;
    public String videoUrl;
    public int hot;
    public int userId;
    public int browseCount;
    public int collected;
    public String tags;
    public String price;
    public List<CourseIntroItem> detailList;
    public List<RecommendCourseItem> recommendList;
}
