/*
 * Named group of inner PetBaodianItem2 subjects, each with pinyin, a headLetter and an int newsId.
 */
package com.cn.calralor.entity;

import java.util.List;

public class PetBaodianItem {
	public String name;
	public List<PetBaodianItem2> subjectList;
	
	public class PetBaodianItem2{
		public String coverPic;
		public String name;
		public String pinyin;
		public String headLetter;
		public int newsId;
	}
}
