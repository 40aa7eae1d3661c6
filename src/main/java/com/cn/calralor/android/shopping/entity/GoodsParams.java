package com.cn.calralor.android.shopping.entity;

import java.util.List;

//商品参数选择构造
public class GoodsParams {
    public boolean isSelected = false;//为前端更新显示传入的值
    public String id;
    public String typeName;//该字段+name组合成字符
    public String name;//该字段只有在0：支付面值字段中要用，其他用showTag即可
    public int allCount;//该字段只出现在赠送券类型的商品中，用于显示除了默认数量外增加的数量；
    public int limit;//每次最多可以购买数量，该限制只用于赠送券类型，其余类型不限制（因为赠送券受限于每位客户的额度）
    public int soldCount;//售出数量（已发行数和剩余发行数）
    public float price;//商品售价原价
    public String goodsName;//商品名称
    public float originalPrice;//商品原价
    public String headPic;//商品首图
    public String paraTag;//参数内容描述
    public String showTag;//选择框上面的描述
    /**
     * The sense is inverted: 0 means final choice, 1 means paraList expands further.
     */
    public int isLeaf;//是否最终选择，是：0，否：1
    /**
     * Recursive: each option may hold its own child options.
     */
    public List<GoodsParams> paraList;//需要展开的子选项列表
}
