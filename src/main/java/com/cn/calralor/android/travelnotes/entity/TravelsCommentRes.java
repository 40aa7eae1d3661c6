/*
 * Response entity that adds a list of TravelsCommentItem entries to BaseEntity.
 */
package com.cn.calralor.android.travelnotes.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class TravelsCommentRes extends BaseEntity {

    public List<TravelsCommentItem> commentList;
}
