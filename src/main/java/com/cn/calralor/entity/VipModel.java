/*
 * Response that wraps one Vip record in vipApply, which is null when not set.
 */
package com.cn.calralor.entity;

public class VipModel extends BaseEntity{
    public Vip vipApply;
}
