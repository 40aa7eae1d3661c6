/*
 * Response model that adds a newsList, which CollectNewsFragment copies into its list.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.News;

import java.util.List;

public class CollectNewsRes extends BaseEntity{
    public List<News> newsList;
}
