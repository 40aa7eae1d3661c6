/*
 * Carries a list of Store records on the shared base entity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class StoreListModel extends BaseEntity {
	public List<Store> storeList;
}
