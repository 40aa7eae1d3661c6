/*
 * Home recommendation page: recommendation cards, cart count, and category entries returned only
 * on the first page.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//主页推荐列表数据接口
public class RecommendRes extends BaseEntity {
    public List<RecommendItem> recommendList;
    public int goodsCartCount;
    /**
     * 商品分类入口，只在第一页返回
     */
    public List<GoodsType> typeList;
}
