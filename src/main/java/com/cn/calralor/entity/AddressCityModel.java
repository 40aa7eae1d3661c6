/*
 * Middle level of the address tree: a city and its area list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class AddressCityModel {
    public int id;
    public String name;
    public String code;
    public List<AddressAreaModel> areaList;
}
