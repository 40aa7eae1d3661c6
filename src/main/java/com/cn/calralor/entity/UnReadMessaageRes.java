/*
 * Response that pairs each of three unread counts, for orders, system notices and community, with
 * a String message for the same category.
 */
package com.cn.calralor.entity;

public class UnReadMessaageRes extends BaseEntity {

    public int unReadOrderCount;
    public int unReadSystemNoticeCount;
    public int unReadCommunityCount;
    public String orderMessage;
    public String systemNoticeMessage;
    public String communityMessage;
}
