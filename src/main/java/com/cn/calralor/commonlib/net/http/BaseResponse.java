/*
 * Holds the common business result fields. isSuccess and isTimeOut compare result with "1" and
 * "-1", so a null result counts as neither.
 */
package com.cn.calralor.commonlib.net.http;

class BaseResponse {
    /**
     * 业务服务的返回结果（非HTTP Request结果）
     * result=1表示成功
     * result=-1表示登录超时
     */
    public String result;
    public String message;
    public int pageTotal;
    public int addIntegral;

    public boolean isSuccess() {
        return "1".equals(result);
    }

    public boolean isTimeOut() {
        return "-1".equals(result);
    }

}
