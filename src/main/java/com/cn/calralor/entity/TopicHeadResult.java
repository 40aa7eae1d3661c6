package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取话题头部返回
 *
 */
public class TopicHeadResult extends BaseEntity {
    public List<TopicHead> topicList;

    /**
     * A non-static inner class, so creating one by hand needs an outer instance.
     */
    public class TopicHead {
        public int id;//: 集合id Int：id
        public String title;//: 集合标题 String： title
        public int browseCount ;//: 浏览数量 Int： browseCount
        public String content ;//: 集合内容 String： content
        public String bgPic ;//: 集合背景图 String： bgPic
        /**
         * The cover picture and the background picture are separate images.
         */
        public String coverPic; //: 集合封面图 Strin:coverPic
        public int userId ;//: 用户id Int： userId
        public String userName;//: 用户呢称 String： userName
        public String userHeadPic;//: 用户真实头像 String： userHeadPic
        public int joinCount;//: 参与话题人数 Int： joinCount
    }
}
