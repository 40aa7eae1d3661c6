/*
 * Response listing recommended offline activities as RecommendActsItem entries.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 推荐线下活动
 */
public class RecommendActsRes extends BaseEntity {

    public List<RecommendActsItem> juhuiList;
}
