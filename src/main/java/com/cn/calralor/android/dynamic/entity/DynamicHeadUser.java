/*
 * Plain fields only; the VIP type is held as the string vipTypeString.
 */
package com.cn.calralor.android.dynamic.entity;

/**
 * 遛狗达人、会员推荐用户实体
 */
public class DynamicHeadUser {
    public String  headPic;
    public String  id;
    public String  name;
    public String vipTypeString;
}
