/*
 * Longitude and latitude pair whose constructor takes longitude first, then latitude.
 */
package com.cn.calralor.entity;

public class MyLocation { 
	public double longitude;
	public double latitude;
	
	public MyLocation(){}
	
	public MyLocation(double longitude, double latitude) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
