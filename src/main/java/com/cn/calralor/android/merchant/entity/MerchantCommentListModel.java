/*
 * Response model that adds a list of merchant comments to BaseEntity's shared status fields.
 */
package com.cn.calralor.android.merchant.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class MerchantCommentListModel extends BaseEntity {
    public List<MerchantComment> list;
}
