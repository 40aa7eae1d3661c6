/*
 * Holds a list of Icon entries together with a long update time.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GetIconResult extends BaseEntity {
	public List<Icon> iconList;
	public long updateTime;
}
