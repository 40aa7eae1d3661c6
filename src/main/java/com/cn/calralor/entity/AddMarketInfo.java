package com.cn.calralor.entity;

public class AddMarketInfo {
    public String userId;
    public String contacts;
    public String tel;
    public String contactsIntro;
    public String url;
    /**
     * The os codes are the texts "0" and "1", not ints. No field has a default.
     */
    public String os; //os : 系统 String：0 iphone 1 android
}
