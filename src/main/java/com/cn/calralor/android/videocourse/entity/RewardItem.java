/*
 * Plain data for one reward option: icon address, hot value, id and a float price.
 */
package com.cn.calralor.android.videocourse.entity;

public class RewardItem {

    public String headPic;
    public int hot;
    public int id;
    public float price;

}
