/*
 * Serializable merchant record with id, name, channel and address, listed in
 * TravelsSearchMerchantRes.merchantList.
 */
package com.cn.calralor.android.travelnotes.entity;

import java.io.Serializable;

public class SearchMerchantItem implements Serializable {

    public String merchantId;
    public String merchantName;
    public int channel;
    public String merchantChannel;
    public String merchantAddress;
}
