package com.cn.calralor.entity;

import java.io.Serializable;

/**
 * id is a String but typeId is an int; price and costTime are Strings.
 */
public class DogTypeModel implements Serializable {
	public String id; // 店铺
	public int typeId; // 狗（种类）
	public String dogType; // 品种
	public String dogKind; // 种类
	public String headLetter; // 品种首字母
	public String price; // 价格(统计价)
	public String costTime; // 洗澡需要时间 (累计时间)
}
