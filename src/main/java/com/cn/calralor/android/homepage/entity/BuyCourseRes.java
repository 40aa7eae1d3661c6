/*
 * Course purchase response holding the bought video plus a list of other course items.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 购买课程返回
 */

public class BuyCourseRes extends BaseEntity {

    public List<CourseItem> otherList;
    public CourseItem video;

}
