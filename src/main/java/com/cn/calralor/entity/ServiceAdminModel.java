/*
 * Serializable service admin profile: status, name, avatar, door type, accepted dogs, rating,
 * order count, coordinates and distance. All of them are strings that callers must parse.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class ServiceAdminModel implements Serializable {
	public String id;
	public String status;
	public String name;
	public String headPic;
	public String doorType;
	public String acceptDogType;
	public String goodRate;
	public String orderCount;
	public String latitude;
	public String longitude;
	public String distance;
	public String acceptDogIntro;
}
