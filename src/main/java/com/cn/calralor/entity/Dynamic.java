package com.cn.calralor.entity;

import java.util.ArrayList;

/**
 * 动态
 */
public class Dynamic {
    public int userId; //: 当前操作的用户id Interger：userId
    public String dynamicUserName; //: 查看用户的名字 String：dynamicUserName
    public String dynamicUserPic; //: 查看用户的头像 String：dynamicUserPic
    public String vipType; //: 用户头衔 String：vipType
    public String vipTypeName;//: 用户达人标签 String：vipTypeName
    public String[] tag; //: 用户标签 String ： tag
    public long dynamicDate;//: 动态发表时间，时间戳 Long：dynamicDate
    public String address ;//: 位置 String：address
    public double longitude;//: 用户当前的经度 Double： longitude
    public double latitude; //: 用户当前的纬度 Double： latitude
    public String content; //: 动态发表内容 String：content
    public int browseCount ;//: 浏览数量 Integer：browseCount
    public int commentCount;//: 评论数量 Integer：commentCount
    public int agreeCount; //: 点赞数量 Integer：agreeCount
    public int agreed; //0 未点赞 1已点赞 : agreed
    public int id;//: 动态主键 Interger：id
    public int followed;//: 是否关注 (0,未关注，1 已关注 2 未关注与其他人无关，）Interger：followed
    public ArrayList<String> photoList;// : 照片集合 String[]：photoList
    public ArrayList<String> photo320; //中等照片
    public int dynamicUserId ;//: 用户id Interger：dynamicUserId
    /**
     * statusType 1 and isVideo both mark a video post, so keep the two in step.
     */
    public int statusType; //0 图片1 视频
    public boolean isVideo; //是否是视频
    public String videoPath; //视频url
    public String videoPicture ; //视频封面
    public String advertContent ;//广告内容
    public String advertPhoto; //广告图片
    public int advertId ; //广告id
    public int advertType ; //广告类型
    public int level; //: 达人等级 0 - 4 Interger：level

    /**
     * Local expand state, the same pair that TopicItem exposes through ExpandableListener.
     * isNeedMoreText starts at -1 before any status is stored.
     */
    public boolean isOpen;
    public int isNeedMoreText = -1;

}
