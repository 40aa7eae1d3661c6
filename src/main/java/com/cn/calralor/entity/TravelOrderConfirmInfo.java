/*
 * Order confirmation data that mixes String fields with int subjectId and count and a float
 * originalPrice.
 */
package com.cn.calralor.entity;

public class TravelOrderConfirmInfo {
    public int subjectId;
    public String userId;
    public String name;
    public String iphone;
    public String station;
    public String amount;
    public String outMeetId;
    public String dogCount;
    public String dogType;
    public String joinCount;
    public String subject;
    public String paymentId;
    public String paymentStatus;
    public String orderCode;
    public int count;
    public String couponCode;
    /**
     * Preset to a fixed String on each new instance; a caller that does not overwrite it keeps
     * this value.
     */
    public String version = "2.4";
    public float originalPrice;
}
