/*
 * Pairs a list of LimitEnjoyParams options with a list of LimitEnjoyDetail subjects.
 */
package com.cn.calralor.entity;

import java.util.List;

public class LimitEnjoyDetailRes extends BaseEntity {
	public List<LimitEnjoyParams> paraList;
	public List<LimitEnjoyDetail> subjectList;
}
