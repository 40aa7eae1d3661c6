/*
 * Response holding the list of withdrawal records, on top of BaseEntity's fields.
 */
package com.cn.calralor.android.wallet.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * Description:提现记录的res
 */

public class RewardWithdrawListRes extends BaseEntity {
    public List<WithDrawItem> list;
}
