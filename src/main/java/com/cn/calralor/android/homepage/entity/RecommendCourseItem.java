package com.cn.calralor.android.homepage.entity;

public class RecommendCourseItem {
    public int id;// : "9", //课程id
    public int type;// : "0", //类型 1-系列课程 2-自由视频
    public int buyFlag;// : "0", //购买标记 0-未购买 1-
    public String name;// : "", //名称
    public String headPic;// : "", //封面图片
    public String tag;// : "", //标签
    public float price;// : "120.00", //价格
    public String priceString;// : "", //价格描述(非空优先显示此项)
    public String intro;// : "", //简介
    public String teacherName;// : "", //讲师名称
    public String teacherTitle;// : "", //讲师标题
    /**
     * Milliseconds: the sample 120000 is 120 seconds, or two minutes. An int holds up to about 24
     * days.
     */
    public int videoTime;// : "120000", //视频时间 单位毫秒
    public String videoTimeString;// : "", //时间描述
}
