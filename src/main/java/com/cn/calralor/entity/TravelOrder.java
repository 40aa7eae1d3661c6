/*
 * Order record in which every field is a String, counts, amount and timestamps included, so any
 * arithmetic or date handling needs parsing first. Field names mix snake_case, such as user_id,
 * with camelCase.
 */
package com.cn.calralor.entity;

public class TravelOrder {

    public String id;
    public String user_id;
    public String name;
    public String iphone;
    public String station;
    public String amount;
    public String dogCount;
    public String dogType;
    public String joinCount;
    public String subject;
    public String outMeet_id;
    public String payment_id;
    public String paymentStatus;
    public String paymentCode;
    public String createTime;
    public String updateTime;
    public String orderCode;
    public String userDate;
}
