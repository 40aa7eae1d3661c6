package com.cn.calralor.entity;

import java.util.List;

/**
 * 商家详情对象
 *
 */
public class MerchantDetailModel extends BaseEntity {
    public List<Merchant> merchantList; //: 商家列表 List[]：merchantList
    public List<MerchantComment> merchantCommentList;
    //==============================
    public int collected;// "collected" ,如果是1 是收藏 0是没有收藏 :collected
    public int addIntegral; // 0收藏后面 无 1是收藏后面+100 :addIntegral
    public int type;//: 跳转类型 0 资讯 1 h5 2 商家详情 Int： type
    public int foot;// 是否分享足迹 1 代表分惜了 0代表没有分享 : foot
    public String qunarUrl;//: 去哪儿地址 String：qunarUrl
    public int allCommentCount;
    public int enjoyCount;//福利推荐数量
}
