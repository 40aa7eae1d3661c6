/*
 * Wraps inner MyInitiateSptsPartyOrder rows, where each row keeps free as an int and freeString as
 * text, and begin and end times as longs.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MyInitiateSptsPartyOrderListRes extends BaseEntity {
	public List<MyInitiateSptsPartyOrder> activityList;

	public class MyInitiateSptsPartyOrder{
		public long endTime;
		public String title;
		public int id;
		public int dogCount;
		public int activityStatus;
		public int peopleCount;
		public String address;
		public long beginTime;
		public String approval;	
		public String freeString;
		public int free;
	}
}
