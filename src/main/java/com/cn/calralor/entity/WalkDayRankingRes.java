/*
 * Response with banner ads and two lists of the same UserRank type, rankList and selfList. In each
 * entry, rank is a String and continueTime is a long.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WalkDayRankingRes extends BaseEntity {

    public List<BannerAd> bannerList;
    public List<UserRank> rankList;
    public List<UserRank> selfList;

    public class UserRank {

        public String rank;
        public int userId;
        public String userName;
        public String userHeadPic;
        public long continueTime;
        public String stringTime;
        public String stringWalkDistance;
    }
}
