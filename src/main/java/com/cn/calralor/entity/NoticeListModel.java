/*
 * Response carrying system notices as a list of Notice records.
 */
package com.cn.calralor.entity;

import java.util.List;

/**
 * 系统消息model
 */
public class NoticeListModel extends BaseEntity {
    public List<Notice>  systemNoticeList;
}
