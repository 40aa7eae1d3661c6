/*
 * Response entity for editing a subscription. It holds header fields such as picture, name,
 * author, intro, time and type, tags as a String array, and detailList, the CourseIntroItem
 * content blocks, on top of BaseEntity's fields.
 */
package com.cn.calralor.android.videocourse.entity;

import com.cn.calralor.android.homepage.entity.CourseIntroItem;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class EditSubscribeDetailRes extends BaseEntity {
    public String headPic;
    public String name;
    public String userName;
    public String intro;
    public String time;
    public int type;
    public int timeInt;
    public String url;
    public List<CourseIntroItem> detailList;
    public String[] tag;
}
