/*
 * Serializable entry linking an id to a question id, a title and a photo.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class ExlporeHNominate implements Serializable {

	public String id;
	public String questionId;
	public String title;
	public String photoSrc;
}
