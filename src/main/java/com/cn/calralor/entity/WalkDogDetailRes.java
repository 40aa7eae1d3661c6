/*
 * Response with walk detail entries and mood entries. Each detail holds distance and walkDistance
 * both as floats and as preformatted Strings. Its WalkMook is a separate type from the one in
 * StopWalkDogRes, even though the fields are identical.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

public class WalkDogDetailRes extends BaseEntity {

    public List<WalkDogDetail> walkdogList;
    public List<WalkMook> moodList;

    /**
     * Non-static inner class, so each instance is tied to an enclosing WalkDogDetailRes.
     */
    public class WalkDogDetail {

        public int id;
        public long addTime;
        public long updateTime;
        public float distance;
        public float walkDistance;
        public String stringDistance;
        public String stringWalkDistance;
        public String stringTime;
        public String userHeadPic;
        public int feifa;
    }

    public class WalkMook implements Serializable{

        public String humamMood;
        public String dogMood;
        public String icon;
    }
}
