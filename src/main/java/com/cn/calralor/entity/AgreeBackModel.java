/*
 * Response giving an agree count together with the matching list of Agree entries.
 */
package com.cn.calralor.entity;

import java.util.ArrayList;

/**
 * 业务：牛模型
 */

public class AgreeBackModel extends BaseEntity {
    public int agreeCount ;
    public ArrayList<Agree> agreeList;

}
