/*
 * Response carrying the address data update time as a string and a separate long time.
 */
package com.cn.calralor.entity;

/**
 * 数据更新时间返回实体
 */
public class DataUpdateTimeRes extends BaseEntity {
    /**
     * 地址数据更新时间
     */
    public String addressTime;
    public long time;
}
