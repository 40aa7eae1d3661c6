/*
 * Serializable registration parameters: phone, uuid, profile, invite code, city, OS tag, version,
 * SMS code and device model.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

/**
 * 注册参数
 */
public class RegisterInfo implements Serializable {

    public String phone;
    public String uuid;
    public String name;
    public String headPic;
    public String invitaCode;
    public String city;//: 固定城市id Integer：city
    /**
     * Keeps this fixed tag unless the caller overwrites it.
     */
    public String os = "android2.3";// :: 手机系统 String：os
    public String version;


    public String smsCode; //短信验证码

    public int type;//： 废弃

    public String device;//手机型号
}
