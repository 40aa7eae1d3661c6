package com.cn.calralor.android.homepage.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 旅行
 */
public class HomeRecommend implements Serializable {
    public int type;// 头部文章类型 1 为你推荐 2 大家都在看
    public String title;// : "等你来", //标题
    public String content;// : "享受呼噜", //正文内容
    public int leftCount;// : "0", //游玩时类型为积分数字按单位显示
    /**
     * Items must stay Serializable because this class is Serializable and holds them.
     */
    public List<HomeRecommendItem> paraList;
}
