/*
 * Goods detail response bundling favourite state, cart count, evaluation media and count, detail
 * tags, brand stories, goods, merchants and activities.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//商品详情数据接口返回数据
public class GoodsDetailRes extends BaseEntity {
    /**
     * Favourite state, kept as an int rather than a boolean.
     */
    public int collected;//是否收藏
    public int goodsCartCount;//购物车中商品数量
    public List<String> reportsPics;//视频或 图片
    public List<GoodsTag> authoritytagList;//商品细节描述标签列表
    public List<GoodsStore> storeList;//品牌故事
    public List<GoodsItem> goodsList;//商品list
    public List<GoodsMerchant> merchantList;//商家list
    public int reportsCount;//测评次数
    public List<GoodsActivity> activityList;
}
