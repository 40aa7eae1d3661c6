/*
 * Friend entry with level, vip type, dog names, sex code, identity id and a follow flag.
 */
package com.cn.calralor.entity;

public class FriendsItem {
    public String headPic;
    public String userName;
    public int userLevel;
    public int id;
    public String dogNames;
    public String vipType;
    /**
     * 1男，2女
     */
    public int sex;
    public String identityId;
    public int follow;
}
