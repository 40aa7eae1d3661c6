/*
 * Serializable system notice with id, sender fields, text, hidden text, type code, status and
 * image references.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class Notice implements Serializable {

    public String id;
    public String name;
    public String userType;
    public String city;


    /**
     * Boxed Long, so it is null when no value is set.
     */
    public Long addTime;
    public String content; //公告
    public String hidContent; //隐藏公告
   public int type; //类别|（1货币公告||2积分公告|3公告类别3|...）
    public String status; //是否隐藏
    public String title;//标题
    public String photoSrc;
    public String pushTime;
    public String headPic;
}
