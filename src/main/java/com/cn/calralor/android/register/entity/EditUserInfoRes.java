/*
 * Response holder with user records, profession names and pet-raising time options as public
 * lists.
 */
package com.cn.calralor.android.register.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.User;

import java.util.List;

public class EditUserInfoRes extends BaseEntity {
    public List<User> userList;
    public List<String> professionList;
    public List<UserRaisePetTime> lifeList;
}
