/*
 * One goods entry shared by the cart, list, detail and evaluation responses, carrying prices,
 * shipping, queue data, intro media and share images.
 */
package com.cn.calralor.android.shopping.entity;

import java.util.ArrayList;

//商品中单个商品构造数据
public class GoodsItem {
    public String id;
    public String name;
    public String headPic;
    public float price;
    public float originalPrice;
    public float sendPrice;//商品所在地运费，该字段在商品列表返回数据中该字段有用，单独用于添加提交订单所需字段，如无该字段数据则不显示
    public String tag;//该字段在限时特惠，和进口买手两处用到，进口买手还需要预售地点和运费字段
    public String deliverFrom;//预售排队地点，该字段只用于地图商品中数据使用（这个地方差一个数据：购买个数）
    public int leftCount;//剩余数量（这个地方差一个数据：打包后状态描述）
    public int queueCount;//预购数量
    /**
     * In store detail lists, 2 and 3 open a web view instead of a goods page.
     */
    public int type;//商品数据类别（1:商品 ，2:加盟商家,3：合作基地）,该字段目前商家详情页面商品列表中2：商家活动类别（跳转到webview），3:基地活动类别（跳转到webview）用到
    /**
     * Declared as ArrayList, not List, unlike most list fields in these classes.
     */
    public ArrayList<String> introPics;//商品介绍图片引导
    public String introUrl;//商品购买引导视频
    public String wbSharePhoto;//微博分享图
    public String wxSharePhoto;//微信分享图
}
