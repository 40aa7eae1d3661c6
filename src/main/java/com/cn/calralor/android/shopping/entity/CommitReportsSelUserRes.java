/*
 * Lists the pets a user can choose for an evaluation report.
 */
package com.cn.calralor.android.shopping.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;

import java.util.List;

//选择宠物列表接口
public class CommitReportsSelUserRes extends BaseEntity {
    public List<Pet> petList;
}
