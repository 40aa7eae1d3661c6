package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取话题列表返回
 *
 */
public class TopicListResult extends BaseEntity {
    public List<Topic> topicList;

    /**
     * This Topic uses id and title, unlike HomePageBean_NEW2.Topic, which uses topicId and
     * topicTitle.
     */
    public class Topic {
        public int id;//: 集合id Int：id
        public String title;//: 集合标题 String： title
        public String content ;//: 集合内容 String： content
        public String coverPic; //: 集合封面图 Strin:coverPic
        public int browseCount ;//: 浏览数量 Int： browseCount
        public int joinCount;//: 加入数量 Int： joinCount
    }
}
