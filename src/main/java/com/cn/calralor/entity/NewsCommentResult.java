/*
 * Wraps a list of NewsComment records on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class NewsCommentResult extends BaseEntity {
	public List<NewsComment> commentList;
}
