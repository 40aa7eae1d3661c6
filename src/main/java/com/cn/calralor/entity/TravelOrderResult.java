/*
 * Response that wraps a list of TravelOrder records alongside BaseEntity's fields.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelOrderResult extends BaseEntity{
    public List<TravelOrder> orderList;
}
