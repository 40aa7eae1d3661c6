/*
 * Pairs a list of station models with a list of bus models.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPartyBean extends BaseEntity {
	public List<StationModel> stationList;
	public List<BusModel> list;
}
