/*
 * Extends UploadLocationRes, so besides its own walk id and two lists it also carries that class's
 * update field, location lists and BaseEntity's fields.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

public class StopWalkDogRes extends UploadLocationRes{

    public int walkId;
    public List<WalkEndData> endDataList;
    public List<WalkMook> moodList;

    public class WalkEndData implements Serializable{

        public String stringTime;
        public long continueTime;
        public float distance;
    }

    /**
     * A distinct type from the WalkMook in WalkDogDetailRes: the fields match, but instances of
     * one cannot be used as the other.
     */
    public class WalkMook implements Serializable{

        public String humamMood;
        public String dogMood;
        public String icon;
    }
}
