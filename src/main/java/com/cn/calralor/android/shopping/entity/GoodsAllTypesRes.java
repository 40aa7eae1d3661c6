/*
 * Full category response; each GoodsType carries its own subtype list.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//获取所有种类数据
//总分类下面有子分类（特殊情况貌似只有一层，这个没有子分类），点击直接跳转到对应分类的商品列表
public class GoodsAllTypesRes extends BaseEntity {
    public List<GoodsType> typeList;
}
