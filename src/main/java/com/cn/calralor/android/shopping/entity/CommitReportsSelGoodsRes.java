/*
 * Lists the order goods a user can pick when writing an evaluation report.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//选择测评购物车商品数据
public class CommitReportsSelGoodsRes extends BaseEntity {
    public List<ShopListOrderGoodsItem> cartList;
}
