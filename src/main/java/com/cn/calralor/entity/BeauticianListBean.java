/*
 * Pairs a list of service admin models with a list of price models.
 */
package com.cn.calralor.entity;

import java.util.List;

public class BeauticianListBean extends BaseEntity {
	public List<ServiceAdminModel> serviceAdminList;
	public List<BeauticianPriceModel> priceList;
}
