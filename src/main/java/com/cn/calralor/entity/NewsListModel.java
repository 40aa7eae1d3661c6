/*
 * Carries a newsList of News entries on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class NewsListModel extends BaseEntity {
	public List<News> newsList;
}
