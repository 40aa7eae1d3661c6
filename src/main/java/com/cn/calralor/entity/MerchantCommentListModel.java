/*
 * Response wrapping merchant comments in a single list named list.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 获取商家评论信息返回对象
 *
 */
public class MerchantCommentListModel extends BaseEntity {

    public List<MerchantComment> list;

}
