/*
 * Response that carries only a list of Agree entries.
 */
package com.cn.calralor.entity;

import java.util.List;

public class AgreeListModel extends BaseEntity{
    public List<Agree> agreeList;
}
