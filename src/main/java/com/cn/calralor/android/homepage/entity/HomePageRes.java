/*
 * Home page response bundling pets, banner and hot tag entries, the calendar, a user title and the
 * banner update time.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;

import java.util.List;

/**
 * 首页本地化数据
 */
public class HomePageRes extends BaseEntity {

    public List<Pet> petList;
    public List<HomeJumpBean> bannerList;//轮播图
    public List<HomeJumpBean> tagList;//热门标签
    public HomeCalendar calendar;
    public String userTitle;
    public long bannerTime;//轮播图更新时间
}
