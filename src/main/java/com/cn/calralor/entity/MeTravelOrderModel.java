/*
 * Carries a list of MeTravelOrder entries on the shared base entity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MeTravelOrderModel extends BaseEntity {
	public List<MeTravelOrder> orderList; // 行程列表
}
