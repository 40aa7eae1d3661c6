/*
 * Scales a height to a new width keeping the ratio: 300*400/600 = 200.
 */
package com.cn.calralor.utils;

public class SizeCalc {
	//等比分
	public static int calcHeight(int trueWidth,int width,int height){
		return trueWidth*height/width;
	}
}
