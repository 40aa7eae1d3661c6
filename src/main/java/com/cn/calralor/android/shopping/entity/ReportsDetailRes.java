/*
 * List of pet evaluation reports returned by a report search.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

//宠物测评数据(根据具体百分比搜索测评的数据)
public class ReportsDetailRes extends BaseEntity {
    public List<ReportsDetail> reportsList;
}
