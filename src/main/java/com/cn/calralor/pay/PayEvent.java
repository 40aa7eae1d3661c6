/*
 * Holds the result of one payment callback. It records which channel produced it (WeChat 100 or
 * Alipay 200), a status, a message, and each channel's own raw result.
 */
package com.cn.calralor.pay;

import com.cn.calralor.pay.ali.PayResult;

/**
 * 支付回调数据
 *
 */
public class PayEvent {
    /**
     * 调用方式:微信
     */
    public static final int PAY_WX = 100;
    /**
     * 调用方式:支付宝
     */
    public static final int PAY_ZFB = 200;

    public static final int PAY_SUCCESS = 1; //支付成功标识

    public static final int PAY_CANCEL = 2;//支付取消

    /**
     * 调用方式
     */
    public int payMethod;

    /**
     * 支付结果的标识，支付成功为1，取消为2，默认为-1
     */
    public int payStatus = -1;

    /**
     * 获取支付结果
     */
    public boolean isPaySuccess() {
        // Only status 1 counts as success, so both cancel (2) and the untouched default -1 give
        // false.
        return payStatus == PAY_SUCCESS;
    }

    /**
     * 微信支付回调，可以获取具体错误信息
     */
    public int payResult_WX = -1;

    /**
     * 支付回调消息
     */
    public String payMsg;

    /**
     * 支付宝返回结果
     */
    public PayResult payResult_ZFB;
}
