/*
 * Plain data holder for one entry with an id, a name and its head letter.
 */
package com.cn.calralor.android.pet.entity;

public class PetKind {

  public String headLetter;
  public String id;
  public String name;
}
