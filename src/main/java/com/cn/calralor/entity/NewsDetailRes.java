/*
 * Wraps a list of News items on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class NewsDetailRes extends BaseEntity {
	public List<News> newsList;
}
