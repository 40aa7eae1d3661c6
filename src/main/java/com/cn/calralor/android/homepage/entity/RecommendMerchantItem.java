/*
 * Titled group of recommended merchants, reusing the merchant module's Merchant type.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.android.merchant.entity.Merchant;

import java.util.List;

public class RecommendMerchantItem {

    public String title;// : "", //标题
    public String subTitle;// : "", //副标题
    public List<Merchant> merchantList;
}
