/*
 * Response listing activities. Each entry carries organiser details, long timestamps for begin,
 * end and sign-up end, comment and join counts, and an int activityStatus.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelSpontaneousPartyRes extends BaseEntity {

    public List<SpontaneousParty> activityList;

    public class SpontaneousParty {

        public int id;
        public int userId;
        public String userName;
        public String userHeadPic;
        public String title;
        public String tag;
        public String bgPic;
        public String vipType;
        public String address;
        public long beginTime;
        public long endTime;
        public long signEndTime;
        public int commentCount;
        public int joinCount;
        /**
         * Held as a String, not a number, so comparing two values compares text; for example "10"
         * sorts before "9".
         */
        public String distance;
        public int activityStatus;
    }
}
