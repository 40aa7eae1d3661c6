/*
 * Plain request fields for uploading a video subscription: author data, title, intro, video
 * address, length and id, detail text, type, tags and status.
 */
package com.cn.calralor.android.videocourse.entity;

public class UploadVideoSubscribeReq {
    public int userId;
    public String headPic;
    public String userTitle;
    /**
     * 标题
     */
    public String name;
    public String intro;
    public String videoUrl;
    public int videoTime;
    public int videoId;
    /**
     * 详细描述
     */
    public String detail;
    /**
     * 播单类型
     */
    public int type;
    /**
     * 标签
     */
    public String tags;
    /**
     * 文章状态
     */
    public int status;
}
