/*
 * Response listing CityItem entries, each with id, image, title and city name.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 城市列表实体类
 */

public class CityListRes extends BaseEntity {
    public List<CityItem> exploreList;

    public class CityItem {
        public int id;
        public String headPic;
        public String title;
        public String cityName;
    }
}
