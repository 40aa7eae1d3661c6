/*
 * Plain holder for one banner entry: text content, numeric type, id, image source and title.
 */
package com.cn.calralor.android.merchant.entity;

public class MerchantBanner {

    public String content;
    public int type;
    public int id;
    public String photoSrc;
    public String title;
}
