/*
 * One redemption code with its expiry text, status code with its label, and price.
 */
package com.cn.calralor.android.shopping.entity;

public class ConsumeCode {
    public String id;
    public String code;
    public String expireTimeTag;
    public int status;
    public String statusTag;
    public float price;
}
