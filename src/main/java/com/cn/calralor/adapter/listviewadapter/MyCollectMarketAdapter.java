/*
 * Binds MarketGoodsInfo entries to item_market_goods_list rows with a thumbnail, name and price.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MarketGoodsInfo;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ViewHolder;

/**
 * 收藏--商城
 */
public class MyCollectMarketAdapter extends BaseListAdapter<MarketGoodsInfo> {

	private Context activity;

	public MyCollectMarketAdapter(Context context) {
		super(context);
		activity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketGoodsInfo item = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_market_goods_list, null);
		}

		ImageView ivBg = ViewHolder.get(convertView, R.id.iv_bg_market_goods_item);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name_market_goods_item);
		TextView tvPrice = ViewHolder.get(convertView, R.id.tv_price_market_goods_item);
		TextView tvBuy = ViewHolder.get(convertView, R.id.tv_buy_market_goods_item);

		// The touxiang_default drawable is the placeholder for goods thumbnails.
		imageLoader.displayImage(item.thumbnail, ivBg,
				BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
		tvName.setText(item.name);
		// The price is appended unchanged after a full-width yen sign, with no rounding.
		tvPrice.setText("￥" + item.price);

		// A new listener is attached on each bind; having one makes the name clickable, so taps on
		// it end in this empty handler instead of reaching the list row.
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

}
