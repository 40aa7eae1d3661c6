package com.cn.calralor.entity;

import com.cn.calralor.itf.ExpandableListener;

import java.util.ArrayList;

/**
 * Holds expand or collapse state on the item itself. The interface methods below only read and
 * write these two fields.
 */
public class TopicItem implements ExpandableListener {
    public int id;//Integer： id 主键
    public String dynamicUserName;//用户名称 String： dynamicUserName
    public String dynamicUserPic;//用户头像 String： dynamicUserPic
    public String vipType;//用户达人标签（达人，领队） String： vipType
    public long dynamicDate;//动态发表时间，时间戳 Long：dynamicDate
    public String address;//位置 String： address
    public double longitude;//用户当前的经度 Double： longitude
    public double latitude;//用户当前的纬度 Double： latitude
    public String content;//动态发表内容 String： content
    public int agreed;//是否点赞 0未点赞 1已点赞 Int： agreed
    public int dynamicUserId; //: 用户id Interger：dynamicUserId
    public int agreeCount;//点赞数量 Int： agreeCount
    public ArrayList<String> photoList;// : 照片集合 String[]：photoList
    public int level; //: 达人等级 0 - 4 Interger：level
    public int commentCount; //: 评论数量 Int：commentCount


    public boolean isOpen;
    /**
     * Starts at -1 until setMoreTextViewStatus stores a status.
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
    public void setOpenStatus(boolean open) {
        isOpen = open;
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }
}
