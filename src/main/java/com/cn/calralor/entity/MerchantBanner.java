package com.cn.calralor.entity;

/**
 * 商家页面顶部的按钮
 *
 */
public class MerchantBanner {
    public int id ;// id Interger: id
    /**
     * Here type 2 opens a merchant detail page rather than a generic detail page.
     */
    public int type;//: 跳转类型 0 资讯 1 h5 2 商家详情 Int:   type
    public String title; //: 标题 String: title
    public String content; //: 内容 String: content
    public String photoSrc; //: 图片 String: photoSrc
}
