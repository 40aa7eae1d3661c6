/*
 * Wraps a list of ReportReasonItem entries on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class ReportReasonListRes extends BaseEntity {
	public List<ReportReasonItem> list;
}
