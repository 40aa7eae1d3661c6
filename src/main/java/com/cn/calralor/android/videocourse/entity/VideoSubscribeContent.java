/*
 * Wraps a list of CourseIntroItem blocks that form a video subscription's content.
 */
package com.cn.calralor.android.videocourse.entity;

import com.cn.calralor.android.homepage.entity.CourseIntroItem;

import java.util.List;

public class VideoSubscribeContent {
    public List<CourseIntroItem> contentList;
}
