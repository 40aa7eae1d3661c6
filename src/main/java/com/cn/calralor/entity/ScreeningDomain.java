/*
 * Domain entry with a String id and a District list, where the two-argument constructor sets only
 * the count and the name, leaving id and districtList null.
 */
package com.cn.calralor.entity;

import java.util.List;

public class ScreeningDomain {
	public String domainName;
	public int domainEnjoyCount;
	public String id;
	public ScreeningDomain(){}
	public ScreeningDomain(int domainEnjoyCount, String domainName) {
		super();
		this.domainEnjoyCount = domainEnjoyCount;
		this.domainName = domainName;
	}
	public List<District> districtList;
}
