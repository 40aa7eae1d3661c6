/*
 * Carries one list of bus models under the field name list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class BusBean extends BaseEntity {

	/** 巴士列表 */
	public List<BusModel> list;
}
