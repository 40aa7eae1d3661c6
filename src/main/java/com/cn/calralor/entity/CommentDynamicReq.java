/*
 * Request body for commenting on a dynamic, made of from-user, to-user, comment and dynamic ids.
 */
package com.cn.calralor.entity;

public class CommentDynamicReq {
    public String content;
    public int toUser;
    public int comment;
    public int fromUser;
    public int dynamicId;
}
