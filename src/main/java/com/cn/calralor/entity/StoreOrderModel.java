/*
 * Order payload of user and store ids, dog type, services, time, phone and order code.
 */
package com.cn.calralor.entity;

public class StoreOrderModel {
	public long user_id;
	public int store_id;
	public String dogType; // 狗的品种
	public String serviceTypes; // 服务类型(多个类型用，隔开)
	public String subscribeTime; // 预约时间
	public String tel;
	public String orderCode;
}
