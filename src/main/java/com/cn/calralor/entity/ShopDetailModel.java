/*
 * Groups inner Merchant entries and inner Enjoy offers with enjoyCount and a rating held both as
 * float rating and int intRating. Merchant coordinates are floats, and introPhotosCount is a
 * String kept apart from the size of introPhotos.
 */
package com.cn.calralor.entity;

import java.util.List;

public class ShopDetailModel extends BaseEntity {

	public List<Merchant> merchantList;
	public List<Enjoy> enjoyList;
	public int enjoyCount;
	public int intRating;
	public float rating;
	
	

	public class Merchant{
		public float longitude;
		public int id;  //商户id
		public String thumbnail;
		public List<String> introPhotos;
		public String introPhotosCount;
		
		public float latitude;
		public String name;
		public String phone; //电话
		public String address; //地址
	}
	public class Enjoy{
		public String thumbnail;
		public float originalPrice;
		public int id;
		public int soldCount;
		public String name;
		public float price;
	}
}
