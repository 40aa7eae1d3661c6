/*
 * One evaluation or recommendation entry on the home page, combining a goods summary, author
 * profile, social counts, photos and pets.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.Pet;

import java.util.List;

//主页推荐之测评报告，图片推荐
public class RecommendItemDetail {
    public int userId;
    public int id;
    public String reportsId;
    public String reportsTitle;//测评报告
    public String headPic;
    public String name;
    public String goodsId;
    public String goodsName;
    public float goodsPrice;
    public String goodsHeadPic;
    public String goodsBriefIntro;//商品简介
    public float goodsOriginalPrice;
    /**
     * Uses 1 and 2, unlike RecommendItem.type, which uses 0 and 1.
     */
    public int type;//这个type的意思是：1.测评，2，推荐
    public String tag;//截取goodsPrice转换为万元单位
    public int agreeCount;
    /**
     * Agree state as an int flag, paired with agreeCount above; followed below is also an int
     * flag.
     */
    public int agreed;
    public int commentCount;
    public String userName;
    public String userHeadPic;
    public int userLevel;//用户等级
    public String userVipType;//用户会员类型
    public String userVipTypeTag;//用户会员类型文本
    public int followed;
    public String content;//测评内容
    public List<String> reportsPhotos;
    public List<Pet> petList;
}
