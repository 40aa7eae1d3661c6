/*
 * Play news entry of type article, coupon or exhibition, with a display type name, a list of tags
 * and an article url.
 */
package com.cn.calralor.android.homepage.entity;

import java.util.List;

public class RecommendNewsItem {
    public int type;// 0:文章,1:优惠券,2:展览
    public int id;// : "9", //id
    public String name;// : "", //名称
    public String typeString;// : "", //类型名称（优惠券、展览等等）
    public String headPic;// : "", //头部图片
    public List<String> tag;// : [], //标签
    public String url;// : "", //文章url
}
