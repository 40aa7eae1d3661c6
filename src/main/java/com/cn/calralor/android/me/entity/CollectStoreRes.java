/*
 * Response model that adds a list of CollectStoreItem entries to BaseEntity.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class CollectStoreRes extends BaseEntity {
    public List<CollectStoreItem> storeList;
}
