/*
 * Carries a float chixuTime alongside a list of BannerAd items.
 */
package com.cn.calralor.entity;

import java.util.List;

public class GetStartBannerResult extends BaseEntity {
	public float chixuTime;
	public List<BannerAd> bannerList;
}
