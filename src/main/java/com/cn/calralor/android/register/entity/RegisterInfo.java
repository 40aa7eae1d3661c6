/*
 * Serializable registration payload of public fields; os and from start with fixed defaults, and
 * the rest stay null or zero until set.
 */
package com.cn.calralor.android.register.entity;

import java.io.Serializable;

public class RegisterInfo implements Serializable{
    public String os = "Android2.3";
    public String phone;
    public String city;
    public String smsCode;
    public String uuid;
    public String device;
    public String version;
    public String name;
    public int    type;
    public String headPic;
    public String from="0";
}
