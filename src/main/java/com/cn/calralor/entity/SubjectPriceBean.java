/*
 * Holds an int sum, a float price, a price intro and subject price models.
 */
package com.cn.calralor.entity;

import java.util.List;

public class SubjectPriceBean extends BaseEntity {
	public int sum;
	public float price;
	public String priceIntro;
	public List<SubjectPriceModel> subjectPriceList;
}
