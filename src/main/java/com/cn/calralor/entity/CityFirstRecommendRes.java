/*
 * Home-screen response combining recommended merchants, function names, explore articles and news.
 * The two inner types are non-static, so their instances belong to an enclosing response.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 首页
 */

public class CityFirstRecommendRes extends BaseEntity {
    public List<RecommendMerchant> merchantList;
    public List<String> functionList;
    public List<TravelArticle> exploreList;
    public List<News> newsList;

    /**
     * Explore article carrying title, background image, city and pinyin. canting, youji and
     * jiudian are kept as separate int fields.
     */
    public class TravelArticle {
        public int id;
        public String title;
        public String bgPic;
        public int cityId;
        public String cityName;
        /**
         * 1-游玩  2-餐厅  3-酒店
         */
        public int canting;
        public int youji;
        public int jiudian;
        public String pinyin;
    }

    /**
     * Recommended merchant, with its id stored as a string and its channel given both as an int
     * and as a string.
     */
    public class RecommendMerchant {
        public int channel;
        public String id;
        public String headPic;
        public String channelString;
        public String name;
    }
}
