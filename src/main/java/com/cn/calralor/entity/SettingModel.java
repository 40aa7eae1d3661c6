/*
 * Carries one package-level Setting object on the base entity.
 */
package com.cn.calralor.entity;

public class SettingModel extends BaseEntity {
	public Setting setting;
}
