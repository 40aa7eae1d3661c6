/*
 * Response entity that carries the list of activity search keywords returned by the server.
 */
package com.cn.calralor.android.homepage.travel.res;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

/**
 *
 * 活动搜索关键字信息
 **/
public class ActSearchKeysRes extends BaseEntity {

    public List<String> keyWords;

}
