/*
 * Supplies one TextView per GoodsParams option to a FlowLayout tag list, coloring it by selection
 * and, unless goodsLeftType is 3, by remaining stock. refresh swaps the list that getView reads
 * from and asks the base adapter to redraw.
 */
package com.cn.calralor.android.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.android.shopping.entity.GoodsParams;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.view.flowlayout.FlowLayout;
import com.cn.calralor.view.flowlayout.TagAdapter;

import java.util.List;

public class GoodsParamsAdapter extends TagAdapter<GoodsParams> {

	private int goodsLeftType;
	private List<GoodsParams> datas;
	private Context context;

	public GoodsParamsAdapter(Context context, int goodsLeftType,
			List<GoodsParams> datas) {
		super(datas);
		this.context = context;
		this.goodsLeftType = goodsLeftType;
		this.datas = datas;
	}

	public void refresh(List<GoodsParams> datas) {
		this.datas = datas;
		notifyDataChanged();
	}

	@Override
	public View getView(FlowLayout parent, int position, GoodsParams t) {
		// The option is looked up by position in the list last given to the constructor or
		// refresh, so refresh must be called whenever that list is replaced.
		GoodsParams params = datas.get(position);
		TextView mView = new TextView(context);
		// A new TextView is built on each call, with 12dp horizontal padding and text size 11.2 in
		// the default scaled-pixel unit.
		mView.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0);
		mView.setTextSize(11.2f);
		// With goodsLeftType 3 stock is ignored and only the selection picks the color.
		if (goodsLeftType == 3) {
			mView.setTextColor(Color.parseColor(params.isSelected ? "#f97070" : "#4a4a4a"));
		} else {
			if (params.isSelected && params.allCount - params.soldCount > 0) {
				mView.setTextColor(Color.parseColor("#f97070"));
			} else {
				// This writes back to the model: an option with no remaining stock loses its selection.
				// Remaining is allCount minus soldCount, e.g. 10 - 10 = 0 draws it grey.
				params.isSelected = false;
				mView.setTextColor(Color.parseColor(params.allCount - params.soldCount > 0 ? "#4a4a4a" : "#b8b7b9"));
			}
		}
		mView.setText(params.name);

		return mView;
	}

}
