/*
 * Response entity for joining a travel party. It carries an integer integral value plus lists of
 * party entries, stations and subject prices. The entry and price types are defined here as
 * non-static inner classes.
 */
package com.cn.calralor.android.travel.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.TravelPartyStation;

import java.util.List;

public class JoinTravelPartyRes extends BaseEntity{
    public int integral;
    public List<JoinTravelPartyInfo> juhuiList;
    public List<TravelPartyStation> stationList;
    public List<PriceIntro> subjectPriceList;

    public class JoinTravelPartyInfo{
        public String address;
        public long beginTime;
        public int id;
        public int joinCount;
        public String name;
        public String priceIntro;
        public int suCoupon;
        public String thumbnail;
        public int travelType;

    }

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing
     * JoinTravelPartyRes instance.
     */
    public class PriceIntro{
        public int count;
        public String detail;
        public int id;
        public String name;
        public float price;
        public int type;
    }

}
