/*
 * Response wrapping a list of News, with the class marked Serializable.
 */
package com.cn.calralor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 文章精选列表
 */

public class ArticleDetailRes extends BaseEntity implements Serializable {
    public List<News> newsList;
}
