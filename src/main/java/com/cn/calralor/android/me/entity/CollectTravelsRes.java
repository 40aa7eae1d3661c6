/*
 * Serializable response model whose collectList starts as an empty ArrayList rather than null when
 * it is constructed.
 */
package com.cn.calralor.android.me.entity;

import com.cn.calralor.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectTravelsRes extends BaseEntity implements Serializable{
    public List<CollectTravelsItem> collectList = new ArrayList<>();
}
