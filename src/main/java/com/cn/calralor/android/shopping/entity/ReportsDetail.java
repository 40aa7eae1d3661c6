/*
 * Full content of one pet evaluation report: goods, pets, author profile, photos with their sizes,
 * text and social counts.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.Pet;

import java.util.List;

//宠物测评数据内容数据
public class ReportsDetail {
    public String reportsId;
    public String reportsTitle;
    public String goodsId;
    public String goodsName;
    public String goodsHeadPic;
    public String goodsParaTag;//没有部品选项的测评不返回该字段
    public List<Pet> petList;
    public String userHeadPic;
    public String userName;
    public int userId;
    public int userLevel;
    public String userVipType;//用户会员类型：0：普通用户，0x02：金牌幼儿园会员，3：赠送券，4：会员。
    public String userVipTypeTag;//用户会员对应的
    /**
     * Follow state as an int flag; agreed below works the same way.
     */
    public int followed;//是否关注
    public String wxSharePhoto;//微信分享图标
    public String wbSharePhoto;//微博分享图标
    public List<String> reportsPhotos;//测评主要内容/需要进入进行预览
    /**
     * Image widths, and the heights below, are string lists rather than numbers.
     */
    public List<String> width;//测评图片的宽度
    public List<String> height;//测评图片的高度
    public String content;//测评内容描述
    public int agreeCount;
    public int agreed;
    public int commentCount;
}
