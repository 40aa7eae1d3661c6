/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.cn.calralor.android.pet.entity;

public class FinishAddPetPageEvent {
}
