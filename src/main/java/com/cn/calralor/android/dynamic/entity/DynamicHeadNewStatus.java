/*
 * Three public fields with no logic; id is a String here, unlike Dynamic.id.
 */
package com.cn.calralor.android.dynamic.entity;

/**
 *  动态频道头部的最新动态
 */
public class DynamicHeadNewStatus {
    public String coverPic;
    public String id;
    public int type;
}
