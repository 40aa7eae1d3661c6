/*
 * Response carrying a passcard String, matching the passcard field of WalletRechargeOrderReq.
 */
package com.cn.calralor.entity;

public class WalletValidatePswRes extends BaseEntity{

    public String passcard;
}
