/*
 * Builds a wrapping tag cloud. setDatas stores an array of strings and, when it is non-empty, init
 * turns each string into a styled TextView and packs the views left to right into horizontal rows
 * stacked in this vertical layout. Style values come from XML attributes, while the background and
 * click listener come from setters, so those setters must run before setDatas to affect the tags.
 */
package com.cn.calralor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagsLayout extends LinearLayout {
	private String[] datas = new String[] {};
	private OnItemClickListener<String> onItemCliclListener;
	private int resId = R.drawable.bg_label_item_dynamic;

	private int textColor;
	private float textSize;

	private int maxSelect, maxItem;
	private float leftRightMargin, itemMargin, lineMargin, leftPadding,
			rightPadding, topPadding, bottomPadding;

	public TagsLayout(Context context) {
		super(context);
	}

	public TagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by position in the LabelLayout styleable, each with a default for
		// when it is unset; the spacing values later go through DensityUtil.dip2px.
		TypedArray t = context.obtainStyledAttributes(attrs,
				R.styleable.LabelLayout);
		textColor = t.getColor(1,
				0xFFFFA494);
		textSize = t.getInt(0, 12);

		maxSelect = t.getInt(9, 6);
		maxItem = t.getInt(10, -1);
		leftRightMargin = t.getInt(8,
				20);
		itemMargin = t.getInt(6, 6);
		
		lineMargin = t.getInt(7, 10);
		leftPadding = t.getInt(2, 10);
		rightPadding = t.getInt(3, 10);
		topPadding = t.getInt(4, 4);
		bottomPadding = t.getInt(5, 4);

		t.recycle();
	}

	/**
	 * Rebuilds all children from datas. maxWidth comes from getMeasuredWidth, so wrapping depends
	 * on this view already having been measured.
	 */
	private void init() {
		removeAllViews();

		setOrientation(LinearLayout.VERTICAL);
		List<LinearLayout> layoutList = new ArrayList<LinearLayout>();

		int maxWidth = getMeasuredWidth() - DensityUtil.dip2px(leftRightMargin);
		int tw = 0, itemIndex = 0;

		LinearLayout lineLayout = getLineLayout(layoutList.size());
		layoutList.add(lineLayout);

		for (int i = 0; i < datas.length; i++) {
			final String data = datas[i];

			TextView tv = new TextView(getContext());
			LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every tag except the first gets an itemMargin left gap; a tag that opens a new row
			// has it reset to zero below.
			if (i != 0) {
				paramsTv.setMargins(DensityUtil.dip2px(itemMargin),
						DensityUtil.dip2px(1), 0, 0);
			}

			tv.setPadding(DensityUtil.dip2px(leftPadding),
					DensityUtil.dip2px(topPadding),
					DensityUtil.dip2px(rightPadding),
					DensityUtil.dip2px(bottomPadding));
			tv.setLayoutParams(paramsTv);

			tv.setTextSize(textSize);
			tv.setTextColor(textColor);
			tv.setBackgroundResource(resId);
			tv.setGravity(Gravity.CENTER);
			tv.setText(data);
			if (onItemCliclListener != null) {
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener always receives position 0 with the tag text.
						onItemCliclListener
								.onItemClick(0, data, v);
					}
				});
			}

			tv.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			tw += tv.getMeasuredWidth();
			if (i != 0) {
				tw += DensityUtil.dip2px(itemMargin);
			}

			// Example, taking dp as px, with maxWidth 300, itemMargin 10 and tags 100 wide: tag 0
			// gives tw 100 ≤ 300, tag 1 gives 210 ≤ 290, and tag 2 gives 320 > 280, so it wraps
			// with tw 110.
			if (tw <= maxWidth - DensityUtil.dip2px(itemMargin * itemIndex)) {
				lineLayout.addView(tv);
			} else {
				tw = 0;
				itemIndex = 0;

				lineLayout = getLineLayout(layoutList.size());
				paramsTv.setMargins(0, DensityUtil.dip2px(1), 0, 0);
				tv.setLayoutParams(paramsTv);
				lineLayout.addView(tv);
				// The new row's running width starts as this tag plus one margin, and itemIndex
				// becomes 1 after the increment.
				tw += tv.getMeasuredWidth()
						+ DensityUtil.dip2px(itemMargin);
				layoutList.add(lineLayout);
			}

			itemIndex++;
		}

		// Height is the last row's measured height times the row count.
		setMeasuredDimension(lineLayout.getMeasuredWidth(),
				lineLayout.getMeasuredHeight() * layoutList.size());
		for (int i = 0; i < layoutList.size(); i++) {
			addView(layoutList.get(i));
		}
	}

	LinearLayout getLineLayout(int lastLineIndex) {
		LinearLayout lineLayout = new LinearLayout(getContext());
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (lastLineIndex != 0) {
			paramsLine.setMargins(0, DensityUtil.dip2px(lineMargin), 0, 0);
		}
		lineLayout.setLayoutParams(paramsLine);

		return lineLayout;
	}

	public void setResId(int resid) {
		this.resId = resid;
	}

	public void setDatas(String[] datas) {
		this.datas = datas;
		// A null array is stored but current views stay; an empty array clears them.
		if (datas != null) {
			if (datas.length > 0) {
				init();
			} else {
				removeAllViews();
			}
		}
	}

	public List<String> getDatas() {
		return datas == null ? new ArrayList<String>() : Arrays.asList(datas);
	}

	public void setOnItemCliclListener(
			OnItemClickListener<String> onItemCliclListener) {
		this.onItemCliclListener = onItemCliclListener;
	}

}
