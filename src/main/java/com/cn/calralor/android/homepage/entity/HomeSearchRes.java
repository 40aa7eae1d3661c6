/*
 * Search response carrying a list of keyword strings.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class HomeSearchRes extends BaseEntity {
    public List<String> keyArray;
}
