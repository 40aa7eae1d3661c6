/*
 * One filter option; MerchantListFragment takes its id or its name as a query value.
 */
package com.cn.calralor.android.merchant.entity;

public class MerchantFilterChannel {
    public int id;
    public String name;
    public String headPic;
}
