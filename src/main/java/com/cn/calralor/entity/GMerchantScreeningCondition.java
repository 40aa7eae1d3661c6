/*
 * Carries two option lists, ScreeningClass entries and ScreeningDomain entries, on a BaseEntity
 * subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GMerchantScreeningCondition extends BaseEntity{
	public List<ScreeningClass> classList;
	public List<ScreeningDomain> domainList;
}
