/*
 * Response entity that holds a list of search keyword strings.
 */
package com.cn.calralor.android.travel.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class ActSearchKeysRes extends BaseEntity {
    public List<String> keyWords;
}
