/*
 * Serializable price row per dog type, with price and cost time as strings.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class BeauticianPriceModel implements Serializable {
	public String id;
	public String dogType;
	public String price; // 价格(统计价)
	public String costTime; // 美容需要时间(累计时间)
}
