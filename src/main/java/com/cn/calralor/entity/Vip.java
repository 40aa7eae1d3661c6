/*
 * Serializable application record with contact and postal fields. city, user and userId are ints,
 * while addTime is a boxed Long that is null until set.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class Vip implements Serializable {

    public String id;
    public String name;
    public String phone;
    public String cover;
    public int status;
    public Long addTime;
    public String expressNo;
    public String sendtype;
    public int city;
    public int user;
    public int userId;
    public String address;
    public String postcode;
}
