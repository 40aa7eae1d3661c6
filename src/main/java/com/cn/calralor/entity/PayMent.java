/*
 * Serializable pairing of an int id with a paymentMode string.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class PayMent implements Serializable {
	public int id;
	public String paymentMode;
}
