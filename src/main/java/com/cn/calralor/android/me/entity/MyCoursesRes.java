/*
 * Response model whose list of MyCourseItem groups feeds BoughtSubscribeListFragment.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class MyCoursesRes extends BaseEntity {
    public List<MyCourseItem> list;
}
