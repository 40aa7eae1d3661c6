package com.cn.calralor.android.shopping.entity;

//商品细节描述标签
public class GoodsTag {
    public String id;//标签id
    public String name;//标签名称
    public String detail;//底部详情
    /**
     * photoSrc is the tag image; detail is the text shown below it.
     */
    public String photoSrc;//标签图片
}
