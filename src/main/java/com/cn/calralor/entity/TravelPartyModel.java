/*
 * Serializable entry with id, name, photo source and intro strings.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class TravelPartyModel implements Serializable {
	public String id;
	public String name;
	public String photoSrc;
	public String intro;
}
