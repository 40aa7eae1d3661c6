/*
 * Response whose walletDetailsList holds WalletDetail entries from the wallet entity package.
 */
package com.cn.calralor.entity;

import com.cn.calralor.android.wallet.entity.WalletDetail;

import java.util.List;

public class WalletDetailListRes extends BaseEntity{
    public List<WalletDetail> walletDetailsList;
}
