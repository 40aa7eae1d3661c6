/*
 * Plain holder for one merchant review: author details, rating, text, a list of photo sources and
 * an int merchant field, with no logic.
 */
package com.cn.calralor.android.merchant.entity;

import java.util.List;

public class MerchantComment {
    public int id;
    public long addTime;
    public String userName;
    public int userId;
    public int userType;
    public String userHeadPic;
    public float rating;
    public String content;
    public int level;
    public List<String> photoSrc;
    public int merchant;

    public String vipType;
}
