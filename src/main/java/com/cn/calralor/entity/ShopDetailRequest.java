/*
 * Request carrying only the merchantId passed to its sole constructor.
 */
package com.cn.calralor.entity;

public class ShopDetailRequest {
	public int merchantId;

	public ShopDetailRequest(int merchantId) {
		this.merchantId = merchantId;
	}
	
}
