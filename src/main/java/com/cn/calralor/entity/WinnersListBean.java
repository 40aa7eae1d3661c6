/*
 * Response that pairs a PanicGoodsModel list with an AwardModel list.
 */
package com.cn.calralor.entity;

import java.util.List;

public class WinnersListBean extends BaseEntity {

    public List<PanicGoodsModel> panicGoodsList;
    public List<AwardModel> awardList;
}
