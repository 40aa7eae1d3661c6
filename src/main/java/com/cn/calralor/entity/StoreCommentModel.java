/*
 * Carries the store comment list on the shared base entity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class StoreCommentModel extends BaseEntity {
	/** 店铺评论 */
	public List<StoreComment> storeCommentList;
}
