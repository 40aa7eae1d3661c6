/*
 * Wraps a list of per-city entries, each with a city id, a download URL and a long updateTime.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GetCityMerchantMode extends BaseEntity {
	public List<CityMerchant> cityStatusList;
	
	public class CityMerchant{
		public int cityId;
		public String downloadUrl;
		public int id;
		public long updateTime;
	}
}
