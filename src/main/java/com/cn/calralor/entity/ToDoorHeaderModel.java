/*
 * Header entry with an int id, a title, a photo source and a url.
 */
package com.cn.calralor.entity;

public class ToDoorHeaderModel extends BaseEntity {
	public int id;
	public String title;
	public String photoSrc;
	public String url;
}
