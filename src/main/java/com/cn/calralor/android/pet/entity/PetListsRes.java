/*
 * Response entity extending BaseEntity that carries a list of Pet records.
 */
package com.cn.calralor.android.pet.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;

import java.util.List;

public class PetListsRes extends BaseEntity {

  public List<Pet> petList;
}
