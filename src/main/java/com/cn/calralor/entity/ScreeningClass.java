/*
 * Screening class entry with a String id and a className.
 */
package com.cn.calralor.entity;

public class ScreeningClass {
	public String className;
	public String id;
}
