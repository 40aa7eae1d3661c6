/*
 * Request body for a news comment: the news id as a string, a user id and the content.
 */
package com.cn.calralor.entity;

public class CommitNewsCommentInfo {

    public String newsId;
    public int userId;
    public String content;
}
