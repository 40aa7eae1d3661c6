/*
 * Response wrapping the home page bottom list as HomeBottomItem entries.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 首页底部列表
 */
public class HomeBottomListRes extends BaseEntity {

    public List<HomeBottomItem> paraList;//items
}
