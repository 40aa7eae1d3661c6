package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取商家评论信息返回对象
 * merchantCommentList": [
 {
 "userId": 用户id Int：userId,
 "userName": 用户nickname String： userName,
 "userHeadPic": 用户头像 String：userHeadPic,
 "merchant": 商家Long：merchant,
 "id": 主键id Interger：id,
 "content": 评论内容 String： content,
 "photoSrc":评论图片 String: photoSrc[],
 "addTime": 提交时间 long： addTime,
 "level" : 达人等级 int: level,
 "vipType" : 用户达人标签（达人，领队） String： vipType,
 "rating" : 集会星评分 Double： rating,
 }
 ],
 */
public class MerchantComment {
    public int  userId; //: 用户id Int：userId,
    public String userName; //: 用户nickname String： userName,
    public String userHeadPic;//: 用户头像 String：userHeadPic,
    /**
     * Declared int although the note says Long, so merchant ids beyond the int range would not
     * fit.
     */
    public int merchant;//: 商家Long：merchant,
    public int id; // 主键id Interger：id,
    public String content;//: 评论内容 String： content,
    /**
     * A list of picture addresses, where TravelPartyComment uses a String array instead.
     */
    public List<String> photoSrc; //:评论图片 String: photoSrc[],
    public long addTime;//: 提交时间 long： addTime,
    public int level; //: 达人等级 int: level,
    public String vipType ;//: 用户达人标签（达人，领队） String： vipType,
    /**
     * Kept as a float although the note says Double, so fractional ratings lose some precision.
     */
    public float rating ;//: 集会星评分 Double： rating,
    public int userType ;
}
