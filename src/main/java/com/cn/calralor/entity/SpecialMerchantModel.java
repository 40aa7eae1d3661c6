/*
 * Merchant entry whose fields are all Strings, with intro kept alongside introHtml.
 */
package com.cn.calralor.entity;

public class SpecialMerchantModel {
	public String intro;
	public String src;
	public String name;
	public String title;
	public String id;
	public String introHtml;
	public String photoSrc;
}
