package com.cn.calralor.entity;

import java.util.List;

/**
 * 临时活动详情
 *
 */
public class SptsPartyDetailRes extends BaseEntity {
    public List<SpontaneousPartyDetail> activityList;
    public List<TravelPartyCommentItem> commentList;

    public class SpontaneousPartyDetail {
        public int id;//: id Integer：id
        public int userId;//: 用户id Integer：userId
        public String userName;//: 用户name String：userName
        public String userHeadPic;//: 用户头像 String：userHeadPicd
        /**
         * Coordinates are floats, holding about seven significant digits.
         */
        public float longitude;//: 经度 Float：longitude
        public float latitude;//: 纬度 Float：latitude
        public String address;//: 位置 String：address
        public int free; //: 免费 0否 1是 Integer：free
        /**
         * No status values are listed for this field.
         */
        public int activityStatus; //: 活动状态 Integer：activityStatus
        public String tag; //: 标签 String：tag
        public String title; //: 集会名称 String：title
        public String content; //: 集会详情 String： /content
        public String bgPic; //: 背景图图片 String： bgPic
        public int joinCount;//: 已参加人数 Integer：joinCount
        public String freeString; //免费标题
        /**
         * All three times are long timestamps.
         */
        public long beginTime;//: 开始时间 Long：beginTime
        public long endTime;
        public long signEndTime;
        public String notice;//: 温馨提示 String：notice
        /**
         * Expected to hold one to three photos, so check the length before indexing.
         */
        public String[] introPhotos;//{1...3} String[]：introPhotos
    }

}
