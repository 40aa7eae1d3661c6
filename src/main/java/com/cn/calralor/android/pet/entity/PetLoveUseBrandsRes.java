/*
 * Response entity of brands grouped by head letter: each PetCommonUseBrandsItem pairs one letter
 * with its PetKind brands, next to the letter list.
 */
package com.cn.calralor.android.pet.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class PetLoveUseBrandsRes extends BaseEntity {

  public  List<PetCommonUseBrandsItem> datalist;
  public List<String> headLetterList;

  public class PetCommonUseBrandsItem {
     public String headLetter;
     public List<PetKind> brandList;
  }
}
