/*
 * Shared base for server responses, holding the result code, message, paging total and prompt
 * fields.
 */
package com.cn.calralor.entity;

/**
 * 基本实体类
 * 业务：用来处理返回结果
 */
public class BaseEntity {
    /**
     * 返回结果状态吗
     */
    public String result;
    /**
     * 返回消息
     */
    public String message;
    public String command;
    /**
     * 总页数
     */
    public int pageTotal;
    /**
     * 时间
     */
    public int days;
    /**
     * 增加积分
     */
    public int addIntegral;
    /**
     * 弹框提示
     */
    public String notice;

    /**
     * Only the exact string "1" counts as success, and a null result returns false because the
     * call is made on the literal.
     */
    public boolean isSuccess() {
        return "1".equals(result);
    }

    public boolean isTimeOut() {
        return "-1".equals(result);
    }

}
