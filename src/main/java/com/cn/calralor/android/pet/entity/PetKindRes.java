/*
 * Response entity grouping PetKind entries under head letters, plus a separate list of the
 * letters.
 */
package com.cn.calralor.android.pet.entity;

import com.cn.calralor.entity.BaseEntity;

import java.util.List;

public class PetKindRes extends BaseEntity {

  public List<PetKindsItem> headLetterList;
  public List<String> headLetter;


  public class PetKindsItem{
    public String headLetter;
    public List<PetKind> petList;
  }
}
