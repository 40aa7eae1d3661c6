/*
 * Lowest level of the address tree; AddressCityModel holds these in areaList.
 */
package com.cn.calralor.entity;

public class AddressAreaModel {
    public int id;
    public String name;
    public String code;
}
