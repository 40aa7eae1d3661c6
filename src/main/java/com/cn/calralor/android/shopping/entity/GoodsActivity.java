package com.cn.calralor.android.shopping.entity;

//商品活动对象,这里有两个地方用到，第一预购页面，第二，获取优惠活动接口
public class GoodsActivity {
    public String id;//活动id
    public String title;//活动标题
    public String content;//活动快捷
    public String headPic;//activity图片
    /**
     * Same entry type codes as StoreActivity.type; change both together.
     */
    public int type;//活动入口类型（0:只有领取入口，1:没有入口，即内容详情无法访问，2:内部跳转（跳向 内容详情页面），3:外部跳转（跳向某个网站连接），）
}
