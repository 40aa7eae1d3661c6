/*
 * Carries a list of MeOrder entries on the shared base entity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MeOrderModel extends BaseEntity {
	public List<MeOrder> orderList; // 订单列表
}
