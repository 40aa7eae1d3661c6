package com.cn.calralor.android.wallet.entity;

import java.io.Serializable;

/**
 * Description:充值订单
 */

public class RechargeOrder implements Serializable {
    public float amount;// 充值金额,单位:元
    public String orderCode;//订单号
    public int paymentType;//支付方式
    public String paymentTypeTag;
    public long paymentTime;//支付时间
    public long addTime;//下单时间
    public String paymentStatusTag;//支付状态
    public float gift;//赠送积分
}
