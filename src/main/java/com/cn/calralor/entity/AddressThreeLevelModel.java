/*
 * Root of the province, city and area tree, holding the province list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class AddressThreeLevelModel  {
    public List<AddressProvinceModel> addressList;
}
