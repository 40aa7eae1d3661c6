/*
 * Request body for submitting an order, which stamps its own order code when constructed.
 */
package com.cn.calralor.entity;

public class SubmitEnjoyOrderReq {
    public int userId;
    public String phone;
    public String smsCode;
    public int subjectId;
    public int amount;
    public float price;
    public String orderCode;
    public String receiver;
    public String address;
    public String remark;

    /**
     * Builds orderCode from a fixed prefix plus the current epoch milliseconds, so a clock reading
     * of 123 gives the prefix followed by 123. Two requests built in the same millisecond get the
     * same code.
     */
    public SubmitEnjoyOrderReq() {
        orderCode = "ZXAZ" + System.currentTimeMillis();
    }
}
