/*
 * Level badge: a background image chosen by level band, with a small white single-line "Lv.N"
 * label 16 dp in from the left, both centred vertically.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.utils.DensityUtil;

/** 等级
 */
public class UserLevelView extends RelativeLayout {
	private ImageView iv;
	private TextView tv;
	
	public UserLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		iv = new ImageView(context);
		iv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(iv);
		
		tv = new TextView(context);
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside the layout editor the label gets a 16 dp left margin; in edit mode it sits at
		// the left edge.
		if (!getRootView().isInEditMode()) {
			layoutParams.setMargins(DensityUtil.dip2px(16f), 0, 0, 0);
		}
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		// Size is in scaled pixels, the default unit of TextView.setTextSize.
		tv.setTextSize(6.4f);
		tv.setTextColor(Color.WHITE);
		addView(tv, layoutParams);

		// Starts at level 1, so a new badge shows bg_lv_10 and "Lv.1".
		setUserLevel(1);
	}

	public void setUserLevel(int level) {
		// Bands of ten end at 10 through 50, e.g. level 15 shows bg_lv_20; above 50 uses bg_lv_50.
		// Zero and negatives use bg_lv_10. The label always shows the number.
		if (level <= 10) {
			iv.setBackgroundResource(R.drawable.bg_lv_10);
		} else if (level > 10 && level <= 20) {
			iv.setBackgroundResource(R.drawable.bg_lv_20);
		} else if (level > 20 && level <= 30) {
			iv.setBackgroundResource(R.drawable.bg_lv_30);
		} else if (level > 30 && level <= 40) {
			iv.setBackgroundResource(R.drawable.bg_lv_40);
		} else {
			iv.setBackgroundResource(R.drawable.bg_lv_50);
		}
		setText("Lv." + level);
	}

	private void setText(String s) {
		tv.setText(s);
	}
}
