/*
 * One refund progress log entry with time, title and remark.
 */
package com.cn.calralor.android.shopping.entity;

public class RefundShopOrderLog {
    public int id;
    public long addTime;
    public String title;
    public String remark;
}
