/*
 * Plain data holder for one store entry: ids, name, picture, an integer type code and a follow
 * count.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

/**
 * @Desc: 收藏商铺
 */
public class CollectStoreItem extends BaseEntity {
    public String headPic;
    public String storeId;
    public int storeType;
    public String name;
    public int followCount;
    public String id;
}
