package com.cn.calralor.entity;

import java.util.List;

/**
 * 临时活动列表
 *
 */
public class SptsPartyInfoRes extends BaseEntity {
    public List<SptsPartyInfo> activityList;

    public class SptsPartyInfo {
        public int id;//: id Interger：id
        public String title;//: 标题 String：title
        public String content;// 活动详情 String： content
        public String address; //: 地址 String： address
        /**
         * free is a 0/1 int, not a boolean.
         */
        public int free; //: 是否免费 0否 1是 Integer：free
        public int activityStatus; //: 活动状态 Integer：activityStatus
        public String tag;// 活动简介 String： tag
        public String freeString;// 免费标签组  String： freeString
        public String bgPic; //: 图片地址 String： bgPic
        public int maxCount; //: 最大参加人数 Integer：maxCount
        /**
         * Times are long timestamps here, while InitiatePartyReq sends formatted text, so convert
         * when moving between the two.
         */
        public long signEndTime; //: 报名截止时间 Long：signEndTime
        public long beginTime; //: 活动开始时间 Long： beginTime
        public long endTime;
        public int cityId; //: 城市id Integer： cityId
        public String cityName; //: 城市名称 String： cityName
        public String contacts;
        public String tel;
    }
}
