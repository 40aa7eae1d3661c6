package com.cn.calralor.android.shopping.entity;

//提交测评报告数据
public class CommitReportsReq {
    public int userId;
    public String cartId;
    public String photos;//所有测评图片
    /**
     * width and height are JSON strings whose entries follow the order of photos.
     */
    public String width;//所有图片的宽度json
    public String height;//所有图片的高度json
    public String pets;//几种测评宠物json
    public String content;//测评心得
}
