/*
 * Response carrying a list of Merchant records on top of BaseEntity.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 机构列表
 *
 */

public class MerchantListModel extends BaseEntity{
    public List<Merchant> merchantList; //: 商家列表 List[]：merchantList
}
