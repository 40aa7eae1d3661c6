/*
 * Detail response that carries travel header rows and content sections. Both lists are initialised
 * empty, so they are not null before any data is set.
 */
package com.cn.calralor.android.travelnotes.entity;

import com.cn.calralor.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TravelsDetailRes extends BaseEntity implements Serializable {

    public List<TravelsInfo> travelsList = new ArrayList<>();

    public List<TravelContent> contentList = new ArrayList<>();

}
