/*
 * Top level of the address tree: a province and its city list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class AddressProvinceModel {
    public int id;
    public String name;
    public String code;
    public List<AddressCityModel> cityList;
}
