/*
 * One page of travel list rows. draftCount and releaseCount arrive as strings and are shown
 * through MyTravelListActivity.setTextCount.
 */
package com.cn.calralor.android.travelnotes.entity;

import com.cn.calralor.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelsListRes extends BaseEntity implements Serializable {

    public List<TravelsListItem> travelsList = new ArrayList<>();
    public String draftCount;
    public String releaseCount;


}
