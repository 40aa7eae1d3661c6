/*
 * Store record with double coordinates, contact details, service content, address, opening time,
 * and two string lists, url and photos; it does not extend BaseEntity.
 */
package com.cn.calralor.entity;

import java.util.List;

public class Store {
	public int id;
	public String name;
	public double latitude;
	public double longitude;
	public String tel;
	public String service_content;
	public String address;
	public String openTime;
	public List<String> url;
	public List<String> photos;
}
