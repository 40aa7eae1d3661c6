/*
 * Response model that adds a goodsList to BaseEntity; CollectGoodsFragment copies that list into
 * its grid.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 * @Desc: 收藏商品
 */
public class CollectGoodsRes extends BaseEntity{
    public List<GoodsItem> goodsList;
}
