/*
 * Notice record whose pushTime is a primitive long, so it reads 0 when unset.
 */
package com.cn.calralor.entity;

public class SystemNotice {

    public String id;
    public String title;
    public String hidContent;
    public String content;
    public long pushTime;
    public String headPic;
    public String name;
    public int type;
}
