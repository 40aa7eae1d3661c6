/*
 * Request body that completes a lottery order with the receiver's name, address, phone and
 * delivery type. The lottery order is identified both by the numeric id and by orderCode.
 */
package com.cn.calralor.entity;

/**
 * 完善抽奖订单信息
 */
public class CompleteLotteryInfo {

    /**
     * 收货人姓名
     */
    public String name;
    /**
     *地址
     */
    public String address;
    /**
     * 联系方式
     */
    public String tel;
    /**
     * 抽奖订单id
     */
    public int id;
    /**
     * 抽奖类型
     * 7线上，9到店
     */
    public int sendTypeId;
    public int userId;
    public String orderCode;

}
