/*
 * Comment record that links an author, by userId and userName, to a reply target, by toUserId and
 * toUserName, with commentId kept as a separate int.
 */
package com.cn.calralor.entity;

public class TravelPartyCommentItem {
    public int id;
    public String content;
    public long addTime;
    public int commentId;
    public int userId;
    public String userName;
    public String userHeadPic;
    public int toUserId;
    public int userLevel;
    public String toUserName;
    public String userVipTypeTag;
    public String userVipType;
    public String outmeetId;
    /**
     * 评论附带的图片；旧接口用 photoSrc 返回同样的内容
     */
    public String[] introPhotos;
    /**
     * Neither picture array has a default, so either is null when not supplied.
     */
    public String[] photoSrc;
}
