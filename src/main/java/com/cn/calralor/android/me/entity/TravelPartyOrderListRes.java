/*
 * Response model holding orderList entries and a payNotice string.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class TravelPartyOrderListRes extends BaseEntity {
    public List<TravelPartyOrderItem> orderList;
    public String payNotice;
}
