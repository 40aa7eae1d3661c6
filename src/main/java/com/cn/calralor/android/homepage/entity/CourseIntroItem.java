package com.cn.calralor.android.homepage.entity;

/**
 * 课程简介中的item
 */

public class CourseIntroItem {
    public int type;//类型 1-文字,2-图片,3-老师名,4-老师头像,5-老师职位
    public String content;
    public int contentType;//文本类型 1-正常字体,2-粗体
    public String localImgPath;
    /**
     * Width and height start at 1, not 0, so a ratio taken from the defaults never divides by
     * zero.
     */
    public int width=1;//宽
    public int height=1;//高
}
