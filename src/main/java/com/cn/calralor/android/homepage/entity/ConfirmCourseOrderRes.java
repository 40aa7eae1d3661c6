/*
 * Order confirmation response with a float price, an order code and the ordered course items.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class ConfirmCourseOrderRes extends BaseEntity {

    public float price;
    public String orderCode;
    public List<CourseItem> list;

}
