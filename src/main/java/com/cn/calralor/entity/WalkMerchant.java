/*
 * Map point record with float lng and lat, an int type, and String id and name.
 */
package com.cn.calralor.entity;

public class WalkMerchant {

    public String id;
    public String name;
    public float lng;
    public float lat;
    public int type;
}
