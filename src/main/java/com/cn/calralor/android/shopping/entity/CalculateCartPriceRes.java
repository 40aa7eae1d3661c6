/*
 * Priced result of calculating the cart for upgrade-type goods, with discount, goods total, pay
 * total and delivery titles.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//购物车结算后的订单价格,该数据类只针对购物车升级类型数据
public class CalculateCartPriceRes extends BaseEntity {
    public float cutPrice;//优惠金额
    public float sumPrice;//商品金额
    public float payPrice;//商品金额+运费
    public List<SendTitle> sendTitleList;//配送标题
    
    /**
     * Pairs a delivery title with the warehouse it applies to.
     */
    public class SendTitle {
        public int warehouseId;
        public String sendTitle;
    }
}
