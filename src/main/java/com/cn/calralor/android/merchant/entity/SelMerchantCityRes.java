/*
 * City picker response that groups cities under head letters; each non-static inner CityHeadItem
 * pairs one letter with its city list.
 */
package com.cn.calralor.android.merchant.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.City;

import java.util.List;

public class SelMerchantCityRes extends BaseEntity {
    public List<CityHeadItem> headLetterList;
    public class CityHeadItem {
        public String headLetter;
        public List<City> cityList;
    }
}
