/*
 * Response listing recommended merchant groups, each one a RecommendMerchantItem.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * 推荐商户
 */
public class RecommendMerchantsRes extends BaseEntity {

    public List<RecommendMerchantItem> recommendMerchantList;
}
