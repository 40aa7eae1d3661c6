/*
 * Public-field holder for a list entry: id, name, title, image URL and the pinyin form of the
 * name. Neither constructor sets imageUrl, and the two-argument one leaves id at 0.
 */
package com.cn.calralor.view.pinyin;

public class PinyinComparatorItem {

	public int id;
	public String name;
	public String title;
	public String imageUrl;

	public String pinYinName;

	public PinyinComparatorItem(String name, String pinYinName) {
		this.name = name;
		this.pinYinName = pinYinName;
	}

	public PinyinComparatorItem(int id, String name, String title, String pinYinName) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.pinYinName = pinYinName;
	}
}
