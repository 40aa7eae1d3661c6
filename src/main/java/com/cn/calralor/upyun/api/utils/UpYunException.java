/*
 * Failure raised by the UpYun upload helpers: one constructor takes an explicit code, the other
 * wraps a cause and sets code to -1.
 */
package com.cn.calralor.upyun.api.utils;

/**
 * 又拍云表单上传失败：参数不对、网络出错或服务器拒绝。code 为 HTTP 状态码，非 HTTP 错误时为 -1。
 */
public class UpYunException extends Exception {

    public final int code;

    public UpYunException(int code, String message) {
        super(message);
        this.code = code;
    }

    public UpYunException(String message, Throwable cause) {
        super(message, cause);
        this.code = -1;
    }
}
