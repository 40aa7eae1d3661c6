/*
 * Response carrying a join flag and the panic-buy, panic-goods and special-merchant lists.
 */
package com.cn.calralor.entity;

import java.util.List;

public class ActivIntroBean extends BaseEntity {
    public int hasJoin;
    public List<PanicBuyModel> panicBuyList;
    public List<PanicGoodsModel> panicGoodsList;
    public List<SpecialMerchantModel> specialMerchantList;
}
