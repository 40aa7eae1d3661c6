/*
 * Carries a list of door-to-door service models under serviceList.
 */
package com.cn.calralor.entity;

import java.util.List;

public class DoorToDoorBean extends BaseEntity {
	public List<DoorToDoorModel> serviceList;
}
