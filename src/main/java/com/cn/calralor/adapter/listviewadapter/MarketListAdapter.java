/*
 * Binds market list rows: the owner's avatar and name, browse, collect and goods counts, a tag,
 * and a grid of the item's goods photos. Rows are recycled, so each bind resets the first-row
 * divider, replaces the avatar listener and gives the grid a fresh adapter over this item's photo
 * array. Tapping the avatar opens UserDynamicActivity with the item's userId under the key data.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.me.UserDynamicActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.MarketItemInfo;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.MyGridLayout;

public class MarketListAdapter extends BaseListAdapter<MarketItemInfo> {

	private BaseActivity activity;
	/**
	 * When true, only the row at position 0 shows its top divider; every other row hides it.
	 */
	private boolean isShowFirstDivider;
	public MarketListAdapter(BaseActivity context ,boolean isShowFirstDivider) {
		super(context);
		activity = context;
		this.isShowFirstDivider = isShowFirstDivider;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MarketItemInfo itemParty = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_market_list, null);
		}
		if(isShowFirstDivider && (position == 0)){
			ViewHolder.get(convertView, R.id.view_divider_item).setVisibility(View.VISIBLE);
		}else{
			ViewHolder.get(convertView, R.id.view_divider_item).setVisibility(View.GONE);
		}
		final ImageView ivHeard = ViewHolder.get(convertView, R.id.iv_heard_market_list_item);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name_market_list_item);
		TextView tvSeeNum = ViewHolder.get(convertView, R.id.tv_see_num_market_list_item);
		TextView tvTag = ViewHolder.get(convertView, R.id.tv_tag_market_list_item);
		TextView tvCollectNum = ViewHolder.get(convertView, R.id.tv_collection_num_market_list_item);
		TextView tvObjNum = ViewHolder.get(convertView, R.id.tv_obj_num_market_list_item);
		MyGridLayout gvPhotos = ViewHolder.get(convertView, R.id.gv_photos_market_list_item);


		//设置头像
		imageLoader.displayImage(itemParty.userHeadPic, ivHeard, BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
		// Captures this bind's item, so a recycled row opens the user of the item it currently
		// shows.
		ivHeard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("data", itemParty.userId);
				activity.goToOthers(UserDynamicActivity.class, bundle);
			}
		});
		tvName.setText(itemParty.name);
		tvSeeNum.setText(itemParty.browseCount + "浏览");
		tvTag.setText(itemParty.tag);
		tvCollectNum.setText(itemParty.collectCount + "人收藏过");
		tvObjNum.setText(itemParty.goodsCount + "个东西");

		// Clears the grid's current children before the new adapter is set, since the row may be
		// recycled from an item with other photos.
		gvPhotos.removeAllViews();
		//初始化数据
		gvPhotos.setGridAdapter(new MyGridLayout.GridAdatper() {
			@Override
			public View getView(int index) {
				// Each grid cell is a new ImageView, cropped to fill its cell and loaded from the
				// photo at that index.
				ImageView iv = new ImageView(context);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int widthEveryPic = (int) (0.76 * ((MyApplication.screenWidth - 40 * 3) / 3));
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
				imageLoader.displayImage(itemParty.goodsPhotos[index], iv, BitmapHelp.getDisplayImageOptions(R.drawable.bg_dafualt_nearby));
				return iv;
			}

			@Override
			public int getCount() {
				// A null photo array counts as zero cells instead of failing.
				return itemParty.goodsPhotos == null ? 0 : itemParty.goodsPhotos.length;
			}
		});
		return convertView;
	}





}
