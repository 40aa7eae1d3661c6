/*
 * Serializable pet profile in which sex, type and sterilized are int codes, age and weight are
 * Strings, and birthday, secondBirthday, leaveTime and the two worm times are longs.
 */
package com.cn.calralor.entity;

import java.io.Serializable;

public class Pet implements Serializable {

	/**
	 * sterilized : 已经绝育，未绝育
	 * bloodLine 血统
	 * inWormTime 驱虫时间
	 * brands  品牌
	 */

	public int id;
	public int sex;
	public int type;
	public String headPic;
	public String name;
	public String age;
	public String weight;
	public String localImage;
	public long birthday;
	public long secondBirthday;

	public long leaveTime;
	public String bloodLine;

	public String brands;
	public int sterilized;
	public long inWormTime;
	public long outWormTime;

}
