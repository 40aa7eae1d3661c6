/*
 * Flat entry of the home page bottom list that carries fields for many card kinds side by side:
 * adverts, news, videos and their playback details, merchants, juhui activities, chats, goods and
 * offline activity goods. A given entry fills only some of these groups. paraList lets an entry
 * nest further HomeBottomItem entries, and shieldList holds HomeJumpBean options.
 */
package com.cn.calralor.android.homepage.entity;

import com.cn.calralor.android.shopping.entity.GoodsItem;

import java.util.List;

public class HomeBottomItem {

    /**
     * Starts at -1 rather than 0 because 0 is a real layout value (the first-page three-image
     * card), so an entry whose type was never assigned stays distinct from that layout.
     */
    public int type = -1;//{0://头版3图 1:/非头版图...}
    /**
     * Also defaults to -1, so it stays distinct from 0 when never assigned.
     */
    public int childPosition = -1;

    public int id;
    public String content;// 描述
    public String title;//头部文字

    public String advertHeadPic;//广告头像
    public String advertUrl;//广告链接
    public String advertTime;//广告时间

    public String newsName;//咨询名
    public String newsHeadPic;//咨询头像
    public String newsUrl;//咨询链接
    public String newsTag;//咨询标签

    public int paraType;//推荐文章, (1 大家都在看 2 为你推荐)
    public List<HomeBottomItem> paraList;//子item
    public List<HomeJumpBean> shieldList;//屏蔽选项 切换到一张小图

    public String videoName;//视频名称
    public String videoIntro;//视频简介
    public String videoHeadPic;//视频图片地址
    public String videoAuthor;//作者名称
    public String videoTimeString;//视频时间段标签
    public String videoTags;//视频标签

    //推荐的视频详情 在播放时候获取
    public String videoplayName;//视频标题
    public String videoplayUrl;//视频地址
    public String videoplayIntro;//视频简介
    public String videoplayShareUrl;//分享地址
    public String videoplayHeadPic;//视频图片地址
    public String videoplayTime;//时间
    public String videoplayAuthorHeadPic;//作者头像
    public String videoplayAuthorName;//作者名

    public int merchantTujia;
    public String merchantHeadPic;
    public String merchantId;
    public String merchantName;
    /**
     * Rating and average price are floats, while the distance is kept as text.
     */
    public float merchantRating;//评分
    public float merchantPrice;//平均消费
    public String merchantTag;//标签
    public String merchantDistance;//距离
    public int merchantWalletSupport;
    public String merchantAcceptType;

    public String juhuiHeadPic;//活动头像
    public String juhuiName;
    public String juhuiAddress;
    public String juhuiTimeTag;
    public String juhuiStatusTag;
    public String juhuiGuanTag;

    public String chatHeadPic;
    public String chatName;
    public String chatTitle;
    public String chatPeopleCount;
    public String chatNumber;

    public String goodsTag;//商品分类名
    public String goodsHeadPic;
    public String goodsName;
    public float goodsPrice;
    public String goodsIntro;

    /**
     * Goods items reuse the shopping module's GoodsItem type.
     */
    public List<GoodsItem> linegoodsList;//线下活动需要的
    public String linegoodsTitle;

    public String recommendTag;//推荐商品分类名
    public int collected;
}
