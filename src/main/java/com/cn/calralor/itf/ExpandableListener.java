/*
 * Contract for an expandable item: an open flag and an int status for the more-text view, each
 * with a getter and a setter.
 */
package com.cn.calralor.itf;

public interface ExpandableListener {
	boolean isOpen();
	void setOpenStatus(boolean isOpen);
	int isNeedMoreTextView();//0：需要，1：不需要，2：未知
	void setMoreTextViewStatus(int status);
}
