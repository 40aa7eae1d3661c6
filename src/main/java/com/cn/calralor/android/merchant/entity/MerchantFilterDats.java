/*
 * Wrapper that holds only a list of filter channels.
 */
package com.cn.calralor.android.merchant.entity;

import java.util.List;

public class MerchantFilterDats {
    public List<MerchantFilterChannel> channelModelList;
}
