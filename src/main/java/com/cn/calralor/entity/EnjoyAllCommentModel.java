/*
 * Response with the full enjoy comment list, stored under the field commantList.
 */
package com.cn.calralor.entity;

import java.util.List;

public class EnjoyAllCommentModel extends BaseEntity{
    public List<EnjoyComment>  commantList;
}
