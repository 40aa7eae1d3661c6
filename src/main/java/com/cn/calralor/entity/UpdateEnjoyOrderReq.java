/*
 * Request carrying a user id, an order code and consume codes; the consume codes have the same
 * name and String type as in SubmitEnjoyOrderRes.
 */
package com.cn.calralor.entity;

public class UpdateEnjoyOrderReq {
    public int userId;
    public String orderCode;
    public String consumeCodes;
}
