/*
 * Wraps inner BaoDianType entries, each with a classify int, a cover picture, an id and a name.
 */
package com.cn.calralor.entity;

import java.util.List;

public class PetBaoDianTypeRes extends BaseEntity {
	public List<BaoDianType> typeList;
	
	public class BaoDianType{
		public int classify;
		public String coverPic;
		public int id;
		public String name;
	}
}
