package com.cn.calralor.entity;

import java.io.Serializable;

/**
 * 任务信息
 *
 */
public class DailyTask implements Serializable {

    public int isNew;        //类型（0 日常，1 新手
    public String name;      //任务名称
    /**
     * These display values are strings, so parse them before doing any arithmetic.
     */
    public String vscore;    //最终显示的完成积分
    public String max;       //最终显示的最大积分
    public String done;      //最终显示的完成次数
    public String score;     //积分/次
}
