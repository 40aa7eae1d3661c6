/*
 * Response with a String amount, an int jump and three float cash values.
 */
package com.cn.calralor.entity;

public class WalletValidateRes extends BaseEntity{

    public String amount;
    public int jump;
    public float cashMin;
    public float cashMax;
    public float cashMonth;
}
