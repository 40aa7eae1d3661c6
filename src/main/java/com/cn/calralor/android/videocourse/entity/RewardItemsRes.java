/*
 * Response entity that carries the list of reward options on top of BaseEntity's fields.
 */
package com.cn.calralor.android.videocourse.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class RewardItemsRes extends BaseEntity {

    public List<RewardItem> rewardList;
}
