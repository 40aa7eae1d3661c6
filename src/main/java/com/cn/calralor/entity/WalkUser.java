/*
 * User entry with float lng, lat and distance, plus the distance again as a preformatted String.
 */
package com.cn.calralor.entity;

public class WalkUser {

    public int id;
    public int userId;
    public String userHeadPic;
    public String userName;
    public float lng;
    public float lat;
    public float distance;
    public String stringDistance;
}
