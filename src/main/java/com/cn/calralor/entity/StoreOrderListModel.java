/*
 * Carries a list of StoreOrder entries under the field list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class StoreOrderListModel extends BaseEntity {
	public List<StoreOrder> list;
}
