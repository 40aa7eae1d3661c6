/*
 * Flat store comment payload: ids, a float rating, text and a photos string.
 */
package com.cn.calralor.entity;

/** 提交给服务器的店铺评论 */
public class CommitStoreComment {
	public long user_id;
	public String order_id;
	public int store_id;
	public float rating;
	public String content;
	public String photos;
}
