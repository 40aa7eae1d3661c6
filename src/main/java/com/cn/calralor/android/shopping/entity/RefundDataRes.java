/*
 * Refund form data: maximum amount, reason choices, redemption codes and any existing application.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class RefundDataRes extends BaseEntity {
    public String cartId;
    public float maxAmount;//最多可申请多少钱
    public String maxAmountTag;
    /**
     * Reasons come as a plain array.
     */
    public String[] reasonList;
    public List<ConsumeCode> codeList;
    public RefundData refundApply;
}
