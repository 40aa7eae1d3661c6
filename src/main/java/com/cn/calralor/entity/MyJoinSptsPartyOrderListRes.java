package com.cn.calralor.entity;

import java.util.List;

/**
 * 我的临时晒太阳订单列表
 *
 */
public class MyJoinSptsPartyOrderListRes extends BaseEntity {
    public List<MyJoinSptsPartyOrder> orderList;

    public class MyJoinSptsPartyOrder {
        public int id;//: id Integer：id
        public int userId;//: 用户id Integer：userId
        public int activityId;//: 活动id Integer：activityId
        /**
         * Status, free and payment are all 0-based int codes, not booleans.
         */
        public int activityStatus;//: 活动状态 0未开始 1进行中 2已结束 Integer： activityStatus
        public int activityFree;//: 是否免费 0否 1是  Integer： activityFree
        public int paymentStatus;//: 支付状态 0未付款 1已付款 Integer： paymentStatus
        public float price;//: 实际支付费用 Float：price
        public long activityBeginTime;//: 活动开始时间 Long：activityBeginTime
        public String activityTitle;//: 活动标题 String：activityTitle
        public String activityAddress;//: 活动地址 String：activityAddress
        public int peopleCount;//: 参与人数 Integer：peopleCount
        public int dogCount;//: 参与狗数量 Integer：dogCount
        /**
         * Held as text although the note says Integer, so compare order codes as strings.
         */
        public String orderCode;//: 标志订单唯一 Integer：orderCode
        public int activityType;//：0 晒太阳 1 临时
        /**
         * A range label such as "1-3" that is shown as text, not a number.
         */
        public String activityFreeString;//: 1-3

    }
}
