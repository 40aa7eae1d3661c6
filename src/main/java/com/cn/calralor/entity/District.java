/*
 * District entry with name, string id and an enjoy count.
 */
package com.cn.calralor.entity;

/**
 * 业务：区域
 */

public class District {
    public String districtName;
    public String id;
    public int districtEnjoyCount;
}
