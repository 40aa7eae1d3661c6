/*
 * Single banner on the base entity: photo source, int id, title and url.
 */
package com.cn.calralor.entity;

public class DtoDBanner extends BaseEntity {

	public String photoSrc;
	public int id;
	public String title;
	public String url;

}
