/*
 * Response holding a list of News entries.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 攻略、服务、美食、娱乐列表
 */

public class CityArticleListRes extends BaseEntity{
    public List<News> newsList;
}
