/*
 * Response carrying extra merchant picture references as a string list.
 */
package com.cn.calralor.entity;

import java.util.ArrayList;

/**
 * 商家详情页面802更多图片RETURN
 *
 */
public class MerchantPicListModel extends BaseEntity {

    public ArrayList<String> list;
}
