/*
 * Holds suggested keywords for goods search.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//商品搜索推荐词接口
public class GoodsSearchKeyRes extends BaseEntity {
    public List<String> paraList;
}
