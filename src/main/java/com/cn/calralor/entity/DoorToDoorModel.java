/*
 * Serializable service entry with id, name, intro and photo source strings.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class DoorToDoorModel implements Serializable {
	public String id;
	public String intro;
	public String name;
	public String photoSrc;
}
