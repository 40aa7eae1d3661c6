package com.cn.calralor.entity;

import java.io.Serializable;

public class MeOrder implements Serializable{

	public int id;
	public int userId;
	public int pId;
	public long subscribeDate; // 预约时间
	public int dogCount; // 狗的数量
	public String dogType; // 狗的品种
	public float amount; // 总金额
	public String address; // 上门地址
	public int paymentStatus; // 支付状态（0：未支付；1：已支付；
	/**
	 * paymentMode is a String even though its codes are numeric, so compare it with "1", not 1.
	 */
	public String paymentMode; // （1：微信支付；2：支付宝）；
	public String serviceAdminName; // 服务者名字
	public int serviceAdminId; // 服务者ID
	public String paymentCode; // 支付编号
	public String serviceAdminHeadPic; // 服务者头像地址
	public int doorType; // 上门类型（1：上门美容；2：接狗）
	public String subject; // 名称
	public String orderCode; // 订单编号
	public String iphone;
}
