/*
 * Logistics response: a list of tracking events and a summary of the shipment.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//订单物流数据接口
public class ShopOrderLogisticsRes extends BaseEntity {
    public List<OrderLogisticsItem> sendDetailList;
    public GoodsOrder goodsOrder;

    /**
     * One tracking event; time, zone and remark are all strings.
     */
    public class OrderLogisticsItem {
        public String datetime;
        public String zone;
        public String remark;
    }

    /**
     * Shipment summary; goodsCount is a String here, not a number.
     */
    public class GoodsOrder {
        public String sendCode;
        public String sendTypeName; //"送货上门",
        public String sendLastRemark;
        public String goodsHeadPic;
        public String goodsCount;
    }
}
