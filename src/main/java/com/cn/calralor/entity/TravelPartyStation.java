/*
 * Station record keyed by an int id, unlike StationModel, whose id is a String.
 */
package com.cn.calralor.entity;

public class TravelPartyStation {
    public int id;
    public String name;
    public String time;
    public String remark;
}
