/*
 * Pairs a list of area models with a list of head-letter strings.
 */
package com.cn.calralor.entity;

import java.util.List;

public class AreaBean extends BaseEntity {
	public List<String> headLetterList;
	public List<AreaModel> areaList;
}
