package com.cn.calralor.entity;

/**
 * 已绑定的手机号信息接口返回数据
 *
 */
public class BindedPhoneInfoRes extends BaseEntity{
    /**
     * 注册类型
     * 0系统设置密码
     * 1用户自定义密码
     * 2第三方登录
     */
    public int registerType;
}
