/*
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay app or service here, so no payment is
 * ever made: pay() always answers that the user cancelled, in the SDK's result format
 *   resultStatus={6001};memo={用户中途取消};result={}
 * Nothing can make it answer paid (9000). The real call blocks and must not run on the main
 * thread; this one answers at once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
    }

    /**
     * @param orderInfo        the signed order string from the app's server
     * @param isShowPayLoading whether the SDK shows its loading screen (none here)
     * @return the raw result text, always "cancelled"
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_CANCELLED + "};memo={用户中途取消};result={}";
    }
}
