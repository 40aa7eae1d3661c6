/*
 * Response entity that holds merchant search results as SearchMerchantItem rows, with the list
 * initialised empty.
 */
package com.cn.calralor.android.travelnotes.entity;

import com.cn.calralor.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelsSearchMerchantRes extends BaseEntity implements Serializable {

    public List<SearchMerchantItem> merchantList = new ArrayList<>();

}
