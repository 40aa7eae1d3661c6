/*
 * Serializable station record whose four fields, time and number included, are all Strings.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class StationModel implements Serializable{

    public String id;
    public String name;
    public String time;
    public String number;
}
