/*
 * Response entity that adds an id and a synchroTime timestamp to BaseEntity.
 */
package com.cn.calralor.android.travelnotes.entity;

import com.cn.calralor.entity.BaseEntity;

public class CreateTravelNotesRes extends BaseEntity {

    public int id;
    public long synchroTime;

}
