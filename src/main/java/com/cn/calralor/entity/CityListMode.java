/*
 * Response with head letters, the city list and a long time value.
 */
package com.cn.calralor.entity;

import java.util.List;

public class CityListMode extends BaseEntity{
    public List<String> headLetter;
    public List<City> cityList;
    public long time;
}
