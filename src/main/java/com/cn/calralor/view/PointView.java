/*
 * Small indicator dot, 6 dp square with LinearLayout params carrying a 9 dp left margin. Its image
 * switches between two drawables in setSelected, and setPointRed replaces the drawable used for
 * the selected state.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.calralor.R;
import com.cn.calralor.utils.DensityUtil;

public class PointView extends RelativeLayout {
	
	private ImageView iv_point;
	public static final float VIEW_DIP_SIZE = 6f;
	/**
	 * Index 0 is the selected image and index 1 the unselected one; setPointRed writes into this
	 * per-instance array.
	 */
	private final int[] BGS = {R.drawable.logo_pointer_pressed,R.drawable.logo_pointer_normal};
	public PointView(Context context) {
		super(context);
		init();
	}
	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.point_view, null);
		iv_point = (ImageView)view.findViewById(R.id.iv_point);
		int viewSize = DensityUtil.dip2px(getContext(), VIEW_DIP_SIZE);
		addView(view, viewSize, viewSize);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewSize, viewSize);
		lp.setMargins(DensityUtil.dip2px(getContext(),9f), 0, 0, 0);
		setLayoutParams(lp);
	}
	
	/** 将该view设置为N状态的背景色（红色）
	 */
	void setPointRed() {
		// Takes effect at the next setSelected(true) call; the image already shown is not
		// refreshed.
		BGS[0] = R.drawable.circle_red;
	}
	@Override
	public void setSelected(boolean isSelected) {
		if(isSelected){
			iv_point.setImageResource(BGS[0]);
		}else{
			iv_point.setImageResource(BGS[1]);
		}
	}

}
