/*
 * One day of walks, with String totals, a long addTime and a list of per-walk WalkEachRecord
 * entries. WalkRecordRes holds a list of these days.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WalkDayRecord {

    public String stringDistance;
    public String stringTime;
    public long addTime;
    public List<WalkEachRecord> walkList;

    public class WalkEachRecord {

        public int id;
        public long addTime;
        public String stringTime;
        public String stringDistance;
        public String icon;
        public String remark;
    }
}
