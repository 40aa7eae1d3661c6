/*
 * Wraps a list of Material records on a BaseEntity subclass.
 */
package com.cn.calralor.entity;

import java.util.List;

public class MaterialModel extends BaseEntity {
	public List<Material> list;
}
