/*
 * Response listing recommended cloud courses as RecommendCourseItem entries.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 推荐课程
 */
public class RecommendCourseRes extends BaseEntity {

    public List<RecommendCourseItem> videoList;//(推荐云课程列表)
}
