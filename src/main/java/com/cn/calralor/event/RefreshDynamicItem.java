/*
 * Event aimed at one list position that either carries a replacement Dynamic or, through the
 * one-argument constructor, marks the item as deleted with dynamic left null.
 */
package com.cn.calralor.event;

import com.cn.calralor.android.dynamic.entity.Dynamic;

/**
 * 刷新动态项
 */
public class RefreshDynamicItem {
    public int itemPosition;
    public Dynamic dynamic;
    public boolean isDelete;
    /**
     * Neither constructor sets this, so it stays false unless the sender assigns it.
     */
    public boolean isZan;
    public RefreshDynamicItem(int itemPosition, Dynamic dynamic){
        this.itemPosition = itemPosition;
        this.dynamic = dynamic;
    }
    public RefreshDynamicItem(int itemPosition){
        this.itemPosition = itemPosition;
        this.isDelete = true;
    }
}
