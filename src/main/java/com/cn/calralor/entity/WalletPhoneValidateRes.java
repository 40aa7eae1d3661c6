/*
 * Response that adds one passcard String; WalletValidatePswRes has the same shape.
 */
package com.cn.calralor.entity;

public class WalletPhoneValidateRes extends BaseEntity{
    public String passcard;
}
