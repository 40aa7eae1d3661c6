/*
 * Wraps a list of LimitEnjoyDetail subjects on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class LimitEnjoyHomeRes extends BaseEntity {
	public List<LimitEnjoyDetail> subjectList;
}
