/*
 * Holds the same WalletDetail element type as WalletDetailListRes, but under orderDetailList.
 */
package com.cn.calralor.entity;

import com.cn.calralor.android.wallet.entity.WalletDetail;

import java.util.List;

public class WalletDetailRes extends BaseEntity {
    public List<WalletDetail> orderDetailList;
}
