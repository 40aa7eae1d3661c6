/*
 * Holds good, middle and difference counts as strings, plus comment models.
 */
package com.cn.calralor.entity;

import java.util.List;

public class BeauticianCommentBean extends BaseEntity {
	public String good;
	public String middle;
	public String difference;
	public List<BeauticianCommentModel> commentList;
}
