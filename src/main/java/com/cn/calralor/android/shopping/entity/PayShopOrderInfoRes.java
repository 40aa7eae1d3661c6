/*
 * Payment info for a physical or upgrade order, including the wallet balance.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

//实物或者升级订单支付接口返回数据
public class PayShopOrderInfoRes extends BaseEntity {
    public float price;
    public long leftTime;
    public float walletAmount;//我的余额
    public String notice;
    /**
     * Picks the screen to open after payment.
     */
    public int jump;//1：成功跳转到个人升级,2：实惠购（退款中）:实惠购(待兑换)
}
