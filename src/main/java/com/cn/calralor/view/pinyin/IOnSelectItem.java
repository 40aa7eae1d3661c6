/*
 * Single callback that receives the integer position of a selected item.
 */
package com.cn.calralor.view.pinyin;

public interface IOnSelectItem {
	void onSelect(int pos);
}
