package com.cn.calralor.android.homepage.entity;

import java.io.Serializable;

/**
 * 旅行
 */
public class HomeRecommendItem implements Serializable {
    public int type;// : "2“, //  （0 商户 1 商品 2 优惠券 3 营销 4 游玩 5 线上活动 6 线下活动 7 文章 8 广告 9 会员卡）
    /**
     * Read paraId together with type, because the same number can point into different kinds.
     */
    public int paraId;// : "9", // 对应id
    public String headPic;// : "", //图片
    public String name;// : "", //名称
    public String briefIntro;// : "", //简介
    public String content;// : "", //正文内容
}
