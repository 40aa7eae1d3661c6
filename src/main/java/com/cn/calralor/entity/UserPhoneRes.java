/*
 * Response that adds a single phone String to BaseEntity's fields.
 */
package com.cn.calralor.entity;

public class UserPhoneRes extends BaseEntity {

    public String phone;
}
