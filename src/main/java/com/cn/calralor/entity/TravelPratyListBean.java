/*
 * Carries a list of travel party models under serviceList.
 */
package com.cn.calralor.entity;

import java.util.List;

public class TravelPratyListBean extends BaseEntity {
	public List<TravelPartyModel> serviceList;
}
