/*
 * Plain data holder for one wallet entry, with public fields for identifiers, type, amount, order
 * and payment details, the balance after the entry as text, and two long timestamps.
 */
package com.cn.calralor.android.wallet.entity;

/**
 * Description:钱包详情
 */

public class WalletDetail {

    public int id;
    public int type;
    public String name;
    public String remark;
    public float amount;

    public String orderCode;//订单号
    public String paymentTypeTag;//支付方式
    public String subjectName;//商品主题
    public String balance;// 流水之后的积分
    public int integral;
    public int paymentStatus;
    public String paymentStatusTag;
    public long paymentTime;//支付时间
    public long addTime;//创建时间
}
