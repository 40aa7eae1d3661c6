package com.cn.calralor.android.shopping.entity;

//商家信息
public class GoodsMerchant {
    public String id;//商家id
    public String name;//商家名称
    /**
     * lng and lat are float, giving about seven significant digits.
     */
    public float lng;//商家地址的经度
    public float lat;//商家地址的纬度
    public String address;//商家店面地址
    public String phone;//商家电话
}
