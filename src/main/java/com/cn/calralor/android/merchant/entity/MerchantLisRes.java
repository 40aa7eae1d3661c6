/*
 * One page of merchants; success status and page total come from BaseEntity.
 */
package com.cn.calralor.android.merchant.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class MerchantLisRes extends BaseEntity {
    public List<Merchant> merchantList;
}
