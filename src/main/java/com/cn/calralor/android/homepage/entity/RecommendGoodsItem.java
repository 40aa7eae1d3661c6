package com.cn.calralor.android.homepage.entity;

public class RecommendGoodsItem {
    public String goodsId;// : "9", //商品id
    public String name;// : "", //名称
    public String headPic;// : "", //头像
    public String tag;// : "", //标签
    public String briefIntro;// : "", //简介
    /**
     * price is text here, not a float as in HomeBottomItem.goodsPrice.
     */
    public String price;// : "" //价格
}
