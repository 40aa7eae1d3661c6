/*
 * Store or expert evaluation list, reusing RecommendItemDetail entries.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//主页推荐之商家测评，专家测评
public class StoreReportsListRes extends BaseEntity {
    public List<RecommendItemDetail> reportsList;
}
