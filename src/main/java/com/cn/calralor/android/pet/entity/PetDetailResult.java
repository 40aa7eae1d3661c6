/*
 * Response entity extending BaseEntity that holds a list of Pet records.
 */
package com.cn.calralor.android.pet.entity;

import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.Pet;

import java.util.List;

public class PetDetailResult extends BaseEntity {
  public List<Pet> petList;

}
