/*
 * Builds a small white, centred text badge on a background resource, meant for a LinearLayout.
 */
package com.cn.calralor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TagUtils {
	/**
	 * 获取推荐标签
	 * @param context
	 * @param bgResId 背景资源id
	 * @param text 推荐标签文字
	 * @param textSize 文字大小
	 * @param marginLeft 标签距离文字左边距
	 * @return
	 */
	public static View getTagView(Context context, int bgResId, String text, int textSize, int marginLeft) {
		 TextView tv = new TextView(context);  
		 tv.setText(text);  
		 tv.setTextSize(textSize);
		 tv.setBackgroundResource(bgResId);
		 tv.setGravity(Gravity.CENTER);
		 tv.setTextColor(Color.WHITE);
		 // The badge is a fixed 14 dp square whatever the text length; marginLeft is also given in
		 // dp and converted to pixels.
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 14), DensityUtil.dip2px(context, 14));
		 params.setMargins(DensityUtil.dip2px(context, marginLeft), 0, 0, 0);
		 tv.setLayoutParams(params);
		 return tv;
	}

}
