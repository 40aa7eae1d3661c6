/*
 * Course teacher whose introduction reuses CourseIntroItem entries, as course details do.
 */
package com.cn.calralor.android.homepage.entity;

import java.util.List;

public class CourseTeacher {
    public String name;
    public String headPic;
    public String title;
    public List<CourseIntroItem> introductionList;
}
