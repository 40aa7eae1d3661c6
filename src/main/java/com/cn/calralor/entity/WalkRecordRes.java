/*
 * Response that wraps a list of WalkDayRecord days.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WalkRecordRes extends BaseEntity {

    public List<WalkDayRecord> dayWalkList;

}
