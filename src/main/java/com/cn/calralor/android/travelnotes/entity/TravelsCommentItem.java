/*
 * One comment on a travel note, with the commenter's profile fields, the user it replies to, and
 * the travelsId it belongs to.
 */
package com.cn.calralor.android.travelnotes.entity;

public class TravelsCommentItem {

    public int id;
    public long addTime;
    public int commentId;
    public int userId;
    public String userName;
    public int userLevel;
    public String userHeadPic;
    public String userVipType;
    public String userVipTypeTag;
    public int toUserId;
    public String toUserName;
    public String content;
    public int travelsId;
}
