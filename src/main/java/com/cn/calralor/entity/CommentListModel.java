/*
 * Response with the comment list and the status comment count.
 */
package com.cn.calralor.entity;

import java.util.List;

public class CommentListModel extends BaseEntity {
    public List<Comment> list;
    public int statusCommentCount;
}
