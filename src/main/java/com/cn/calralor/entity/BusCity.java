/*
 * Response carrying a plain array of city strings.
 */
package com.cn.calralor.entity;

public class BusCity extends BaseEntity {
    public String[] city;
}
