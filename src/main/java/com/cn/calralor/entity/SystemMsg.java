/*
 * Serializable message record made mostly of Strings. Its pushTime is a String, unlike the long in
 * SystemNotice, and addTime is a boxed Long that is null until set.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class SystemMsg implements Serializable{

    public int type;
    public Long addTime;
    public String city;
    public String id;
    public String title;
    public String content;
    public String pushTime;
    public String headPic;
    public String name;
    public String hidContent;
    public String status;
    public String photoSrc;
    public String userType;
}
