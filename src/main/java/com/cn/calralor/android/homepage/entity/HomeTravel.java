/*
 * Travel news item whose tag colour comes from an optional RGB triple, falling back to the app's
 * pink colour resource.
 */
package com.cn.calralor.android.homepage.entity;

import android.graphics.Color;

import com.cn.calralor.R;
import com.cn.calralor.utils.UIUtils;

/**
 * 旅行
 */
public class HomeTravel {
    public int type;// : "2",//1 官方 2 商家
    public int newsId;// : "3", //资讯id
    public int userId;// : "3", //
    public String headPic;// : "", //封面
    public String title;// : "", //标题
    public String tag;// : "", //标签
    public String content;// : "", //正文内容
    public String briefIntro;// : "", //简介
    public String userHeadPic;// : "", //头像
    public int[] tagColor;

    public int getTagColor(){
        // Needs exactly three components; for example {255, 0, 0} gives red at alpha 222, while
        // null or any other length falls through to pink.
        if (tagColor != null && tagColor.length == 3)
        return Color.argb(222, tagColor[0], tagColor[1], tagColor[2]);
        return UIUtils.getColor(R.color.pink);
    }

}
