package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 机构对象
 *
 */

public class Merchant implements Serializable{ //机构对象

    public int id; //: 商家ID Integer：id
    public String name;//: 商家名字 String：name
    public String detailUrl;//: 商家详情地址 String：URL
    public double latitude;//: 纬度 Double：latitude
    public double longitude;//: 经度 Double：longitude
    public String address;// 地址
    public String introduce;// 描述
    public String headPic;//: 头像 String：headPic
    public float rating; //: 集会星评分 String： rating
    public int commentCount; //: 评论数量 Int： commentCount
    /**
     * The flag reads inverted: 1 means no coupon and 0 means a coupon exists.
     */
    public int discount; // 是否有优惠券1免优惠，0有优惠，
    public float rebate; // 福利返利比
    public List<String> morePictures; //: 超过4张显示在后面的最多九张图 String[]： morePictures
    /**
     * morePictures holds at most nine of the extra pictures, while this count gives the total to
     * display.
     */
    public int morePicturesCount;//: 超过4张显示在后面的最多九张图，显示总共多少照片 String[]Int：morePicturesCount
    public String rebateTag ;//: 返利标签(超过汉字以下为标准,十汉字）String：rebateTag
    public String tag; //: 位置标签 String： tag
    public String acceptType;//: 适用类型（0 大型犬,1 中型犬,2 小型犬,3 猫,4兔子）除去猫，兔子暂时不显示 String[]：acceptType
    public int enjoyCount; //  有推荐细纹的数量
    public String newTag; //新标签
    public String phone; //电话
    /**
     * Declared int although the note says Long, so values outside the int range would not fit.
     */
    public int qunar;//: 是否有去哪儿 Long：qunar
    public float price; //集会价格
    public int hotNum;
    public String distance;
    public String openTime;
}
