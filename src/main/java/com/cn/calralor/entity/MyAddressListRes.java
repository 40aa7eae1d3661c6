/*
 * Wraps a list of MyAddressItem entries on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MyAddressListRes extends BaseEntity {
	public List<MyAddressItem> addressList;
}
