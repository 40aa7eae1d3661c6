/*
 * Id-and-name tag, where the one-argument constructor sets only name and leaves id at 0.
 */
package com.cn.calralor.entity;

public class HotTag {
	public int id;
	public String name;
	public HotTag(){}
	public HotTag(String name){
		this.name = name;
	}
}
