package com.cn.calralor.android.wallet.entity;

/**
 * Description:提现记录
 */

public class WithDrawItem {

    public String addTime;//提现时间
    public float amount;//提现金额
    public String phone;//手机号
    public String paymentStatusString;//提现状态中文
    public String reason;//原因
}
