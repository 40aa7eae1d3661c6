/*
 * Response model that adds a videoList of ReleasedSubscribeItem entries to BaseEntity.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class ReleasedSubscribeListRes extends BaseEntity {
    public List<ReleasedSubscribeItem> videoList;
}
