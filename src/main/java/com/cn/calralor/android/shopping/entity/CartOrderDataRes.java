/*
 * Checkout page response for cart orders: coupon count, activity options, delivery addresses, and
 * cart items grouped into CartOrder entries.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.MyAddressItem;

import java.util.List;

//购物车订单结算页接口返回数据
public class CartOrderDataRes extends BaseEntity {
    public int couponCount;//可使用优惠券数量
    /**
     * Decides which fields apply: addressList is filled only for 0 and 1.
     */
    public int goodsType;//商品类型（0：实物、1：升级，2：合作基地）
    public float cutPrice;//显示优惠金额
    public float payPrice;//支付金额
    public String useCartIds;//使用的优惠卷id
    public String goodsCartIds;//下次进入该页面如果还有这些数据，默认选中优惠卷
    public List<GoodsActivity> activityList;//可用优惠据
    public List<MyAddressItem> addressList;//快递地址，只有goodsType为0（实物）或者1（升级）才有该参数
    public List<CartOrder> orderList;//购物车分组
}
