package com.cn.calralor.entity;

/**
 * 设置、验证、重设零钱支付密码时随请求体提交的参数
 */
public class WalletPswReq {
	public int userId; // 用户id
	public String password; // 支付密码的MD5
	public String passcard; // 重设密码时短信验证返回的passcard的MD5, 其余时候为null, 不提交
}
