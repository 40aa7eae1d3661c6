/*
 * Serializable store order with snake_case store and user ids, codes, service names and types, a
 * time, dog type, address, int status, subject, store name and phone. Its subscribe time is a
 * string rather than a long.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class StoreOrder implements Serializable {

	public int store_id;
	public long user_id;
	public String orderCode;
	public String id;
	public String serviceNames;
	public String subscribeTime; // 预约时间
	public String dogType; // 狗的品种
	public String address; // 店铺地址
	public int status; // 状态（0：未支付；1：已支付；2：已确认；3：已撤销）
	public String serviceTypes; // 服务类型(多个类型用，隔开)
	public String subject; // 名称
	public String store_name;
	public String tel;
}
