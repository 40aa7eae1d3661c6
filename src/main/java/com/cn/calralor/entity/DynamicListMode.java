/*
 * Response carrying dynamics, their comments and agree records as three lists.
 */
package com.cn.calralor.entity;

import java.util.List;

public class DynamicListMode extends BaseEntity {
    public List<Dynamic> statusList;
    public List<Comment> statusCommandList;
    public List<Agree> agreeList;
}
