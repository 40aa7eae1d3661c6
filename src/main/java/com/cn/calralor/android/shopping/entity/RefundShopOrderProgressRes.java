/*
 * Refund progress response: order id and type codes plus the list of progress log entries.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class RefundShopOrderProgressRes extends BaseEntity {
    public String cartId;
    public int type;
    public int pageType;
    public int cartType;
    public List<RefundShopOrderLog> refundLogsList;
}
