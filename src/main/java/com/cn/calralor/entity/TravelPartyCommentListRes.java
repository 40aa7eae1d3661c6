/*
 * Response that wraps a list of TravelPartyCommentItem entries.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPartyCommentListRes extends BaseEntity{
    public List<TravelPartyCommentItem> commentList;
}
