/*
 * Pairs a long time with a list of PetBaodianItem groups.
 */
package com.cn.calralor.entity;

import java.util.List;

public class PetBaodianListRes extends BaseEntity {
	public long time;
	public List<PetBaodianItem> subTypeList;

	
}
