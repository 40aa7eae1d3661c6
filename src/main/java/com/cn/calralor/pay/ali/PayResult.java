/*
 * Splits the raw string returned by the Alipay client into its resultStatus, memo and result
 * values and classifies the status code; a null or empty string leaves all three fields null.
 */
package com.cn.calralor.pay.ali;

import android.text.TextUtils;

/**
 * 支付宝客户端返回的支付结果，原文形如
 * resultStatus={9000};memo={};result={partner="..."&amp;...&amp;success="true"...}
 */
public class PayResult {

    /**
     * 支付成功
     */
    public static final String STATUS_SUCCESS = "9000";
    /**
     * 支付结果确认中，最终结果以服务器的通知为准
     */
    public static final String STATUS_CONFIRMING = "8000";
    /**
     * 用户中途取消
     */
    public static final String STATUS_CANCEL = "6001";

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // 各段以 "};" 分隔，每段为 key={value，最后一段以 "}" 结尾
        String[] parts = rawResult.split("\\};");
        // Example: resultStatus={9000};memo={};result={x} splits into resultStatus={9000, memo={
        // and result={x}, so each value is the text after ={ and only the last part still carries
        // a closing brace.
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            int open = part.indexOf("={");
            // Parts with no ={ or starting with it have no key and are skipped; keys other than
            // the three known ones are ignored.
            if (open <= 0) {
                continue;
            }
            String key = part.substring(0, open).trim();
            String value = part.substring(open + 2);
            if (i == parts.length - 1 && value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Only 9000 counts; 8000, where the outcome is still being confirmed, returns false here.
     */
    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
