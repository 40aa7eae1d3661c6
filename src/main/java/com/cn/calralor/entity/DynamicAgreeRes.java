/*
 * Carries a list of Agree entries on the shared base entity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class DynamicAgreeRes extends BaseEntity {
	public List<Agree> agreeList;
}
