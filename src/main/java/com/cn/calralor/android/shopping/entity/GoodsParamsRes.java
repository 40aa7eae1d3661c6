/*
 * Parameter choices for one goods, as a tree of GoodsParams options.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//商品参数数据接口
public class GoodsParamsRes extends BaseEntity {
    public String goodsName;
    public List<GoodsParams> paraList;
}
