/*
 * Holds the inputs for one payment request: the calling activity, order id, item name, amount and
 * asynchronous notify URL. The constructor sets them all once, and they stay public fields.
 */
package com.cn.calralor.pay;

import com.cn.calralor.base.BaseActivity;

public class PayInfo {
    /**
     * 上下文
     */
    public BaseActivity context;

    /**
     * 订单id
     */
    public String oid;

    /**
     * 商品名称
     */
    public String subject;

    /**
     * Amount to charge, kept as a double.
     */
    public double totalFee;

    /**
     * 异步通知
     */
    public String notify_url;

    public PayInfo(BaseActivity context, String oid, double totalFee, String subject, String notify_url) {
        this.context = context;
        this.oid = oid;
        this.totalFee = totalFee;
        this.subject = subject;
        this.notify_url = notify_url;
    }

    /**
     * Includes the activity's own toString output, so a logged PayInfo also shows which context
     * object it carries.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "context=" + context +
                ", oid='" + oid + '\'' +
                ", totalFee=" + totalFee +
                ", subject='" + subject + '\'' +
                ", notify_url='" + notify_url + '\'' +
                '}';
    }
}
