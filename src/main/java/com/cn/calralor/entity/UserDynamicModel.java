/*
 * Response that bundles UserDynamic, Pet and User lists with three counts held as Strings and
 * calendarCount held as an int.
 */
package com.cn.calralor.entity;

import java.util.List;

public class UserDynamicModel extends BaseEntity {
    public List<UserDynamic> statusList;
    public List<Pet> petList;
    public List<User> userList;
    public String statusCount;
    public String videoCount;
    public String travelsCount;
    public int calendarCount;
}
