package com.cn.calralor.entity;

import java.util.List;

/**
 * 行程预订信息
 *
 */
public class JoinTravelPartyRes extends BaseEntity{
    public List<JoinTravelPartyInfo> juhuiList; //: 集会列表 List[]： juhuiList
    public List<PriceIntro> subjectPriceList;
    public List<TravelPartyStation> stationList; //: 小站信息 List[]： stationList
    public int integral; //积分

    /**
     * Non-static inner classes that, unlike the home page beans, are not Serializable. type
     * separates first-level (1) price rows from second-level (2) ones.
     */
    public class PriceIntro {
        public int id;//: id Integer： id
        public int type;//: 类型 1 一级信息 2 二级信息 Integer： type
        public String name;//: 名称 String： name
        public String detail;// String： detail
        public float price; //: 价格 Float： price
        public int count; //: 成人数量， Integer： count 当用户不选择时，代表没有
    }

    public class JoinTravelPartyInfo {
        public int  id;//: 主键id Int： id
        public String name;//: 集会名称 String： name
        public String thumbnail ;//： 缩略图 String： thumbnail
        public String address ;//： 地理位置 String： address
        public int joinCount ;//： 已参与人数 Int： joinCount
        /**
         * beginTime is a long timestamp, whereas InitiatePartyReq sends times as formatted text.
         */
        public long beginTime; //: 集会开始时间，长整型  Long： beginTime
        public int travelType; //: 0 休闲集会 1 拉练集会 Int： travelType
        public int suCoupon ;//： 是否提交免费体验券 Int： suCoupon
        public String priceIntro; //费用介绍
    }
}
