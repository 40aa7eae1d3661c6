/*
 * Header response for the merchant list: MerchantListFragment passes domainList and subChannelList
 * to its filter panel and fills up to five shortcut slots from functionList.
 */
package com.cn.calralor.android.merchant.entity;

import com.cn.calralor.android.homepage.entity.HomeJumpBean;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class MerchantHeadDataRes extends BaseEntity {
    public List<MerchantFilterChannel> subChannelList;
    public List<MerchantFilterChannel> domainList;
    public List<HomeJumpBean> functionList;
}
