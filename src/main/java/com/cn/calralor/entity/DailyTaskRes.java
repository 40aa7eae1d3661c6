/*
 * Response carrying the task list and user records on top of BaseEntity.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取积分任务返回信息
 *
 */
public class DailyTaskRes extends BaseEntity {

    public List<DailyTask> dayList; // 任务列表
    public List<User> userList;      //用户信息（包括头像背景,积分，等级信息)
}
