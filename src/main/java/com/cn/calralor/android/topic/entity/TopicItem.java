/*
 * Holds one post shown under a topic and keeps its expand state for ExpandableListener callers.
 */
package com.cn.calralor.android.topic.entity;

import com.cn.calralor.itf.ExpandableListener;

import java.util.ArrayList;

/**
 * The four interface methods only store and return these two fields; the class runs no logic of
 * its own.
 */
public class TopicItem implements ExpandableListener {
	public int id;// 动态id
	public int dynamicUserId;// 发动态用户id
	public String dynamicUserName;// 发动态用户姓名
	public String dynamicUserPic;// 发动态用户头像
	public String content;// 动态内容
	public int commentCount;// 评论数
	public int agreeCount;// 赞数
	public long dynamicDate;// 动态时间
	public ArrayList<String> photoList;// 动态图片
	public String address;// 动态地址
	public int agreed;// 当前用户是否赞过 1赞过 0没赞过
	public int level;// 等级
	public boolean isOpen = false;
	public String vipType;// 用户vip红颜等级
	public double latitude;//公共堂动态的坐标
	public double longitude;

	/**
	 * Stays -1 until setMoreTextViewStatus is first called. isOpen likewise starts false.
	 */
	public int isNeedMoreText = -1;

	@Override
	public int isNeedMoreTextView() {
		return isNeedMoreText;
	}

	@Override
	public void setMoreTextViewStatus(int status) {
		isNeedMoreText = status;
	}

	@Override
	public void setOpenStatus(boolean openStatus) {
		isOpen = openStatus;
	}

	@Override
	public boolean isOpen() {
		return isOpen;
	}
}
