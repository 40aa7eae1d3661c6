/*
 * Holds an int comment count and the store name on the base entity.
 */
package com.cn.calralor.entity;

public class StoreCommentCount extends BaseEntity {

	public int commentCount; // 评论总数（没有返回0）
	public String storeName;
}
