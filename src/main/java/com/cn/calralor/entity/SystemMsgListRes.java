/*
 * Response whose systemNoticeList holds SystemMsg entries, not SystemNotice objects.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SystemMsgListRes extends BaseEntity{
    public List<SystemMsg> systemNoticeList;
}
