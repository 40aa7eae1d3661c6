/*
 * Response entity for a travel party's detail page. It groups a common-problem URL and a consult
 * count with lists of party entries, stations, stores and travel notes.
 */
package com.cn.calralor.android.travel.entity;

import com.cn.calralor.android.shopping.entity.GoodsStore;
import com.cn.calralor.android.travelnotes.entity.TravelsInfo;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.TravelPartyStation;

import java.util.List;

public class TravelPartyDetailRes extends BaseEntity{
    public String commonProblemUrl;
    public int consultCount;
    public List<TravelPartyInfo> juhuiList;
    public List<TravelPartyStation> stationList;
    public List<GoodsStore> storeList;
    public List<TravelsInfo> travelsList;

    /**
     * This is a non-static inner class, so a new instance needs an enclosing TravelPartyDetailRes.
     * Its photoSrc and tag fields are arrays rather than lists.
     */
    public class TravelPartyInfo{
        public String activityIntro;
        public String address;
        public long beginTime;
        public String detailUrl;
        public String headTag;
        public int id;
        public int joinCount;
        /**
         * Latitude and longitude are float fields, which hold less precision than double.
         */
        public float latitude;
        public int leftCount;
        public float longitude;
        public String name;
        public String[] photoSrc;
        public String priceIntro;
        public int status;
        public String[] tag;
        public String timeTag;
        public int travelType;
    }
}
