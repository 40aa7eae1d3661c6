package com.cn.calralor.android.homepage.entity;

import java.util.List;

/**
 * 线下活动
 */

public class RecommendActsItem {
    public int id;// : "9", //id
    /**
     * The listed codes start at 1, and 0, the int default, is outside them.
     */
    public int activityStatus;// : "0", //活动状态（1.即将开始 2.结束 3.进行中）
    public String name;// : "", //名称
    public String address;// : "", //地址
    public String timeTag;// : "", //时间标签
    public String statusTag;// : "", //状态标签
    public List<String> tag;// : [], //标签
    public String guanTag;// : "", //跟单标签
    public String headPic;// : "", //头部图片
}
