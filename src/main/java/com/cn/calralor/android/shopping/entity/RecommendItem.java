/*
 * One home recommendation card, either evaluation or picture type, holding video data, share
 * images and detail entries.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.List;

//主页推荐之控件item
public class RecommendItem {
    public String id;
    public String name;
    public int type;//0：测评，1：图片
    public String content;//描述，即推荐文案
    public String videoPic;//视频图片
    public long videoTime;//视频时间
    public String wxSharePhoto;//微信分享图标
    public String wbSharePhoto;//微博分享图标
    /**
     * Detail entries shown inside this card.
     */
    public List<RecommendItemDetail> detailsList;
    /**
     * 视频在列表中的位置，播放时用来找回当前播放的条目
     */
    public int position;
}
