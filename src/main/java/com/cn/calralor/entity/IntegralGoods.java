/*
 * Holds one integral goods item, with iconList typed as List but introPhotos as ArrayList, so
 * anything assigned to introPhotos must be an ArrayList.
 */
package com.cn.calralor.entity;

import java.util.ArrayList;
import java.util.List;

public class IntegralGoods {
	public int id;
	public int integral;
	public String thumbnail;
	public List<String> iconList;
	public String goodsName;
	public String intro;
	public String notice;
	public ArrayList<String> introPhotos;
	public long endTime;
	public String title;
	public String tag;
	public int status;
	public String refuseReason;
	public int type;
	public int allow;
	public int showChongzhi;
}
