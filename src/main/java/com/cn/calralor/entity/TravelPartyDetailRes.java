package com.cn.calralor.entity;

import java.util.List;

/**
 * 行程规划详情
 *
 */
public class TravelPartyDetailRes extends BaseEntity {
    public List<TravelPartyInfo> juhuiList;
    public List<TravelPartySponsor> sponsorList;
    public List<TravelPartyComment> commentList;
    public List<TravelPartyStation> stationList;
    public int commentCount;

    /**
     * Non-static inner classes that are not Serializable, unlike the home page beans.
     */
    public class TravelPartySponsor {
        public int id;//: 赞助商id Interger：id
        public String name;//: 赞助商名字 String：name
        public String thumbnail ;//： 赞助商缩略图 String： thumbnail
        public String url;//：赞助商图片地址 String： url
    }

    public class TravelPartyInfo {
        public int id;//: 集会id Interger：id
        public String name;//: 集会名字 String：name
        public int travelType;//# Integer: 集会类型 0-区域性集会 1-拉练性集会  travelType
        /**
         * Status 1 marks an ended party that must not be clickable, and 3 means all places are
         * taken.
         */
        public int activityStatus; //0是正常显示  1是灰色 2 是橙色 3是 已抢完 (人数已经报满) (灰色的不能点击并且显示标志活动已经结束) Intger：activityStatus
        public String address ;//： 地理位置 String： address
        public long beginTime; //: 集会开始时间，长整型  Long：beginTime
        public int joinCount ;//： 已参与人数 Int： joinCount
        public String headTag; //顶部标签 String：headTag
        public String timeTag; //时间标签 String：timeTag
        public String[] photoSrc; // 图片
        public String[] tag; // 标签
        /**
         * A display string that can hold two prices, as in "￥1188.0 / ￥50.0", so do not parse it
         * as one number.
         */
        public String priceIntro;//费用介绍 如:￥1188.0 / ￥50.0
        /**
         * Zero means no coupons are left; any positive value is the remaining coupon count.
         */
        public int leftCount; //0代表没有优惠券了 >0 数量的优惠券
        /**
         * Floats carry about seven significant digits. At a longitude of 121.47 degrees one step
         * is about 7.6e-6 degrees, roughly 0.85 m.
         */
        public float latitude; //: 用户当前的纬度 Double： latitude
        public float longitude; //: 用户当前的经度 Double： longitude
        public String detailUrl;
        public  String activityIntro ;//: 行程简介 String：activityIntro
    }

    public class TravelPartyComment {
        public long addTime;//: 评论时间 Long：addTime
        public int userId;//: 评论用户id Integer：userId
        public String userName ;//: 评论用户名称 String： userName
        public String userHeadPic ;//: 评论用户头像 String： userHeadPic
        public int userLevel ;//: 评论用户等级 Int： userLevel
        public String content; //: 评论内容 String： content
        /**
         * A String array here, where MerchantComment uses a List for its pictures.
         */
        public String[] photoSrc; //: 评论图片 String[]： photoSrc
        public int id; //: 主键id  Integer： id
    }
}
