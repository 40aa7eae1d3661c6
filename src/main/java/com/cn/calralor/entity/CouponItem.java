/*
 * Serializable coupon entry. The type and status codes are documented on the fields, and
 * priceLimit applies only to full-reduction coupons. Tags such as couponTypeTag hold ready-made
 * display text.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class CouponItem implements Serializable {

    public int id;
    public String code;
    public String name;
    /**
     * price, relation and rebate are strings, so any arithmetic must parse them first.
     */
    public String price;
    public String relation;
    public String rebate;
    /**
     * 使用范围
     * （整个平台1，指定商家2，指定商品3）
     */
    public int goodsType;
    /**
     * 优惠券种类
     * 满减1，折扣2，现金3
     */
    public int couponType;
    /**
     * 优惠券种类
     */
    public String couponTypeTag;
    /**
     * 过期类型标签
     */
    public String expireTimeTag;
    /**
     * 使用限制标签
     */
    public String limitTag;
    /**
     * 状态：1 可用，其他值为不可用（已使用或已过期）
     */
    public int status;
    /**
     * 满减券的使用门槛（元）
     */
    public float priceLimit;
    /**
     * 过期时间（毫秒）
     */
    public long expireTime;
    /**
     * 优惠券码，提交订单时使用
     */
    public String couponCode;
}
