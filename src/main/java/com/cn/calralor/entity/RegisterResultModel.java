package com.cn.calralor.entity;

import java.util.List;

/**
 * 会员注册model
 *
 */
public class RegisterResultModel extends BaseEntity {
    //:user int：用户信息
    public List<User> userList;
//user.lock //: 达人等级 0 - 4 Interger：user.lock

//user.vipType //: 用户达人标签（达人，领队） String： user.vipType

//user.vipTypeName //: 用户达人标签名称 String： user.vipTypeName
    //:user.tag String[]：用户标签 tag字段为数组 可单个，可多个
    public List<Pet> petList; //:pet int：狗子信息
    /**
     * The user notes above describe fields of the User entries, not this class. All three lists
     * start null.
     */
    public List<Setting> settingList;// setting int: 设置信息
}
