/*
 * Comment on a dynamic, linking sender and receiver ids, names and avatars. rcontent sits
 * alongside content, and the entry also holds commentId, level and add time. toString prints every
 * field for logging.
 */
package com.cn.calralor.entity;

/**
 * 业务：评价实体
 */

public class Comment {

    /**
     * 评论的内容
     */
    public String content;

    public String fromHeadPic;
    public String toUserName;
    public String fromUserName;
    public String rcontent;
    public int dynamicId;
    public int toUserId;
    public int fromUserId;
    public int commentId;
    public long addTime;
    public int level;

    public int id;
    public String toHeadPic;
    public String vipType;

    /**
     * All fourteen fields are printed, with string values wrapped in single quotes; a null string
     * therefore shows as 'null' inside those quotes.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", fromHeadPic='" + fromHeadPic + '\'' +
                ", dynamicId=" + dynamicId +
                ", toUserName='" + toUserName + '\'' +
                ", toUserId=" + toUserId +
                ", toHeadPic='" + toHeadPic + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", fromUserId=" + fromUserId +
                ", rcontent='" + rcontent + '\'' +
                ", commentId=" + commentId +
                ", addTime=" + addTime +
                ", level=" + level +
                ", vipType='" + vipType + '\'' +
                '}';
    }
}
