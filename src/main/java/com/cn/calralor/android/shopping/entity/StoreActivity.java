package com.cn.calralor.android.shopping.entity;

//商家的会员和促销优惠信息
public class StoreActivity {
    public String id;//活动id
    public String headPic;//活动图片
    public String title;//标题
    public String content;//活动内容
    /**
     * Same entry type codes as GoodsActivity.type; keep the two in step.
     */
    public int type;//活动入口类型（0:只有领取入口，1:没有入口，即内容详情无法访问，2:内部跳转（跳向 内容详情页面），3:外部跳转（跳向某个网站连接），）
}
