/*
 * Recommended goods response with a title, the pets pushed alongside it, and the
 * RecommendGoodsItem list.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;

import java.util.List;

/**
 * 推荐商品
 */
public class RecommendGoodsRes extends BaseEntity {

    public String title;// : "", //标题
    public List<Pet> petList;// : [()], //强推宠物
    public List<RecommendGoodsItem> goodsList;
}
