/*
 * Response listing play news entries as RecommendNewsItem records.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 游玩资讯
 */
public class RecommendNewtsRes extends BaseEntity{

    public List<RecommendNewsItem> informationList;
}
