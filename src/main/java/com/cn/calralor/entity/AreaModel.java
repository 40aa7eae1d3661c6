/*
 * Serializable area entry with an id, a name and its head letter.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class AreaModel implements Serializable {
	public String id;
	public String name;
	public String headLetter;
}
