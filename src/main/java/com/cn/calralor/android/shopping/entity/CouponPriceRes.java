/*
 * Estimated coupon discount, returned as a string rather than a number.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

//优惠券估算价格数据接口返回数据
public class CouponPriceRes extends BaseEntity {
    public String cutPrice;//优惠额度
}
