/*
 * Response listing RechargeOrder entries from the wallet entity package.
 */
package com.cn.calralor.entity;

import com.cn.calralor.android.wallet.entity.RechargeOrder;

import java.util.List;

public class WalletRechargeOrderRes extends BaseEntity{
    public List<RechargeOrder> orderList;
}
