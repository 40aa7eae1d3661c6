/*
 * Response carrying a list of DiscountOrder entries on top of BaseEntity.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 我的订单列表返回
 *
 */
public class DiscountOrderListRes extends BaseEntity {
    public List<DiscountOrder> orderList;
}
