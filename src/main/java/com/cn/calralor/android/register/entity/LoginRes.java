/*
 * Login response data: a jump value plus lists of settings, users and pets, read directly as
 * public fields.
 */
package com.cn.calralor.android.register.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.Setting;
import com.cn.calralor.entity.User;

import java.util.List;

public class LoginRes extends BaseEntity {
  public int jump;
  public List<Setting> settingList;
  public List<User> userList;
  public List<Pet> petList;
}
