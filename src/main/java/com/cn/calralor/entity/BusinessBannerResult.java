/*
 * Response wrapper carrying a list of MerchantBanner entries alongside the BaseEntity fields.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 商家页面顶部的按钮
 */
public class BusinessBannerResult extends BaseEntity {

    public List<MerchantBanner> merchantBannerList;
}
