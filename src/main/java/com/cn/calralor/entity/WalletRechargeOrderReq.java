/*
 * Request for a recharge order, where amount is a String while paymentType and type are ints.
 */
package com.cn.calralor.entity;

public class WalletRechargeOrderReq {

    public int userId;

    public int paymentType;
    public String amount;
    public int type;
    public String os;
    public String passcard;

    //微信支付用到的参数
    public String wxToken;
    public String wxNickName;
    public String wxHeadPic;

    /**
     * Presets os to a fixed String on each new instance, so callers need not set it.
     */
    public WalletRechargeOrderReq() {
        os = "AZ";
    }
}
