/*
 * Response model for a merchant detail request: BaseEntity's status fields plus merchant, comment
 * and goods lists, a URL string, and integer counters and flags.
 */
package com.cn.calralor.android.merchant.entity;

import com.cn.calralor.android.shopping.entity.GoodsItem;
import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class MerchantDetailModel extends BaseEntity {
    public List<Merchant> merchantList;
    public List<MerchantComment> merchantCommentList;
    public List<GoodsItem> goodsList;
    public String qunarUrl;
    public int addIntegral;
    public int allCommentCount;
    public int foot;// 足迹数量
    public int type;
    public int enjoyCount;
    public int collected; // 已被收藏
}
