package com.cn.calralor.entity;

/**
 * Unlike most results here, this does not extend BaseEntity, and even amount and dogCount are
 * Strings.
 */
public class BeauticianOrderConfirmInfo {
	public String code;
	public String orderCode; // 订单编号
	public String userId;
	public String pId;
	public String cId;
	public String dogType; // 狗的品种
	public String dogCount; // 狗的数量
	public String amount; // 总金额
	public String costTime; // 美容时间
	public String address; // 上门地址
	public String iphone;//手机号
	public String paymentStatus; // 支付状态（0：未支付；1：已支付；2：已确认）
	public String doorType; // 上门服务类型（1：上门美容；2：上门接狗）
	public String subject; // 服务名称（上门美容；上门接狗）
	public String subscribeDate; // 预约时间
}
