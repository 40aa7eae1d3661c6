/*
 * Wraps inner InterestUser entries, each carrying dogNames as one String and follow as an int.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SearchInterestUserResult extends BaseEntity{


	public List<InterestUser> userList;
	
	public class InterestUser{
		public int id;
		public String dogNames;
		public int userLevel;
		public String headPic;
		public String identityId;
		public String userName;
		public int follow;
	}
}
