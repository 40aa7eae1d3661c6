package com.cn.calralor.entity;

/**
 * Unlike MeOrder, this is not Serializable; useDate is a long and amount a float.
 */
public class MeTravelOrder {
	public int id;
	public long useDate; // 预约时间
	public String address; // 上门地址
	public int paymentStatus; // 支付状态（0：未支付；1：已支付；2：已确认）
	public float amount; // 总金额
	public int travelType; // 行程类型(1:接站;2:送站;3:组队)
	public String station; // 车站（传机场名称）
	public String subject; // 服务名称
	public String orderCode; // 订单编号
	public int activityStatus; // 活动状态（0：未开始；1：开始）
}
