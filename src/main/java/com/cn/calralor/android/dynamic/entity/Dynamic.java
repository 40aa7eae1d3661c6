/*
 * Plain data holder for one feed post: author, counts, media, topic and tags, plus UI flags for
 * expanding the text. getTopicColor turns the topic's RGB triple into a colour int.
 */
package com.cn.calralor.android.dynamic.entity;

import android.graphics.Color;

import java.util.ArrayList;

public class Dynamic {
    public int id;
    public int level;
    public String videoPicture;
    public String content;
    public int followed;
    public int dynamicUserId;
    public String  vipType;
    public String  vipTypeName;
    public String  dynamicUserPic;
    public String dynamicUserName;
    public int type;
    public int commentCount;
    public int agreeCount;
    public int browseCount;
    public String topicLocation;
    public int joinCount;
    public int[] topicColor;
    public String topicTitle;
    public String topicId;
    public String topicHeadPic;
    public int agreed ;// 0:未点赞过 1:已经点赞过

    public ArrayList<String> photoList;
    public ArrayList<String> photo320;
    /*分享页面的缩略图*/
    public String wxSharePhoto;
    public String[] tag;
    public boolean isOpen;//true:展开
    public  int isNeedMoreText=-1;

    /**
     * The topic's RGB is used with a fixed alpha of 222 only when topicColor has exactly three
     * entries. A null array or any other length falls back to the fixed 0xff96d9e7.
     */
    public int getTopicColor() {
        if (topicColor != null && topicColor.length == 3) {
            return Color.argb(222, topicColor[0], topicColor[1],
                    topicColor[2]);
        } else {
            return 0xff96d9e7;
        }
    }


}
