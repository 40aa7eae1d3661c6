/*
 * Wraps a list of Report entries. Each Report is a serializable inner class with an id, a type,
 * reply content, a status and a long add time.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

public class ReportList extends BaseEntity {
	public List<Report> list;
	
	public class Report implements Serializable{
		public int id;
		public int type; // 举报类型（1：颜值探佳模块；2：狗狗问答模块）
		public String content; // 回复
		public int status; // 回复状态（1：查看；0：没回复；3：没查看）
		public long addTime; // 回复时间
	}
}
