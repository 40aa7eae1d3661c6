/*
 * Response carrying a list of picture strings on top of BaseEntity's status fields.
 */
package com.cn.calralor.android.merchant.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.ArrayList;

public class MerchantPicListModel extends BaseEntity {
    public ArrayList<String> list;
}
