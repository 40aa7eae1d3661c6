package com.cn.calralor.android.shopping.entity;

//购物车列表中的对象清单，可直接构造一个清单，用于页面传参时不用再次请求数据
public class CartItem {
    public String id;//购物车id
    public int count;//商品数量
    public float price;//商品底价
    public String goodsId;//商品id
    public String paraTag;//商品参数
    public String paraId;//商品参数id
    public String goodsName;//商品名称
    public String goodsHeadPic;//商品首图
    public float goodsPrice;//商品现价
    public float goodsOriginalPrice;//商品原价

    //本地字段,也用于商品参数选择页的当前商品类型tab id
    public int position;//用于标记该商品所属列表的位置
    /**
     * Starts false, so nothing is selected until set.
     */
    public boolean isChecked;//选中状态，用于选中购物车各类操作
    /**
     * Starts true; only a false value blocks increasing count.
     */
    public boolean canEdit = true;//是否可编辑，该字段只用来设置库存不足的情况，用于限制库存不足的商品增加操作
}
