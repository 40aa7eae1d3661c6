/*
 * Wraps a list of HotTag entries on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GetTagsListRes extends BaseEntity {
	public List<HotTag> tagList;
}
