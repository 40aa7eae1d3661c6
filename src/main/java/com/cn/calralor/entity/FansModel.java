/*
 * Follow list response. Each Fans entry carries user and dog ids, names, avatar, a type code and
 * the add time.
 */
package com.cn.calralor.entity;

import java.util.List;

public class FansModel extends BaseEntity{
    public List<Fans> followList;

    public class Fans{
        public int followId;
        public int id;
        public String dogName;
        public String userName;
        public int hostId;
        public String headPic;
        /**
         * addTime is a boxed Long, so it can be null and unboxing it would then throw.
         */
        public Long addTime;
        public int type;
        public int dogId;
    }
}
