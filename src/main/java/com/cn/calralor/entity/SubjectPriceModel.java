/*
 * Serializable priced item record where price is a String and addTime is a boxed Long that stays
 * null until set.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class SubjectPriceModel implements Serializable{

    public String id;
    public String name;
    public String price;
    public String detail;
    public String outmeet;
    public String status;
    public Long addTime;
}
