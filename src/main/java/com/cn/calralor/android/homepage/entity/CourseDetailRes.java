/*
 * Course detail response with media, pricing, a teacher, intro items, paired goods and other
 * recommended courses.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class CourseDetailRes extends BaseEntity {

    public String name;
    public String headPic;
    public int buyFlag;//购买标记,0-未购买,1-已购买
    public String video;
    public String videoPreview;
    public String time;
    public String className;
    /**
     * Both price fields are strings here, whereas CourseItem keeps its price as a float.
     */
    public String price;
    public String priceString;
    public CourseTeacher teacher;
    public List<CourseIntroItem> introductionList;
    public List<CourseGoods> goodsList;
    public List<RecommendCourseItem> otherList;

}
