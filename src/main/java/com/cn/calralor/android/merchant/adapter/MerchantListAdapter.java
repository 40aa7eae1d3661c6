/*
 * Binds merchants to list rows with photo, name, accepted type, price, tag labels, distance and
 * rating. addTag rebuilds a row of small badges from three item fields and returns how many it
 * added. getView uses that count to shrink the name's maximum width by 20dp per badge.
 */
package com.cn.calralor.android.merchant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.merchant.entity.Merchant;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.TagUtils;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;
import com.cn.calralor.view.DwRatingBar;

import java.math.BigDecimal;

public class MerchantListAdapter extends BaseListAdapter<Merchant> {

	public MerchantListAdapter(Context context) {
		super(context);
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Merchant item = getDatas().get(position);
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_merchant, null);
		}

		ImageView ivPhoto = ViewHolder.get(convertView,R.id.iv_photo);
		TextView tvName = ViewHolder.get(convertView,R.id.tv_name);
		TextView tvAcceptType = ViewHolder.get(convertView,R.id.tv_accept_type);
		TextView tvPrice = ViewHolder.get(convertView,R.id.tv_price);
		TextView tvTag = ViewHolder.get(convertView,R.id.tv_tag);
		TextView tvRecommendTag = ViewHolder.get(convertView,R.id.tv_recommend_tag);
		TextView tvDistance = ViewHolder.get(convertView,R.id.tv_distance);
		DwRatingBar ratingBar = ViewHolder.get(convertView,R.id.ratingBar);
		LinearLayout tagContainer = ViewHolder.get(convertView,R.id.tag_container);

		ImageLoader.displayImage(context,item.headPic,ivPhoto);

		// Must run before the name width is set, because the badge count feeds that width.
		int count = addTag(tagContainer,item);

		// Reserves 172dp plus 20dp per badge; with two badges the name may use the screen width
		// minus 212dp.
		tvName.setMaxWidth(MyApplication.screenWidth - DensityUtil.dip2px(count * 20 + 172));
		tvName.setText(item.name);
		tvAcceptType.setText(String.format(UIUtils.getString(R.string.accept_type), item.acceptType));
		// INVISIBLE keeps the label's space in the row; only its text is hidden.
		if(TextUtils.isEmpty(item.tag)){
			tvTag.setVisibility(View.INVISIBLE);
		} else {
			tvTag.setVisibility(View.VISIBLE);
			tvTag.setText(item.tag);
		}
		if(TextUtils.isEmpty(item.recomendTag)){
			tvRecommendTag.setVisibility(View.INVISIBLE);
		} else {
			tvRecommendTag.setVisibility(View.VISIBLE);
			tvRecommendTag.setText(item.recomendTag);
		}
		// A price of 0 shows placeholder text instead of a zero amount; otherwise the price is
		// shown per person.
		tvPrice.setText(item.price == 0 ? "￥暂无" : "￥" + item.price + "/人");
		// Rounding mode 4 is ROUND_HALF_UP at two decimals, so 1.234 shows as 1.23 and 1.236 shows
		// as 1.24.
		tvDistance.setText(String.format(UIUtils.getString(R.string.distance),new BigDecimal(item.distance).setScale(2,4)));
		ratingBar.setRating(item.rating);


		return convertView;
	}

	/**
	 * Clears the recycled container, then adds one badge each for enjoyCount above 0,
	 * walletSupport equal to 1 and qunar above 0, in that order, and returns a count from 0 to 3.
	 */
	private int addTag(LinearLayout tag_container, Merchant item){

		int count = 0;
		tag_container.removeAllViews();
		if (item.enjoyCount > 0) {
			tag_container.addView(TagUtils.getTagView(context, R.drawable.tag_hui,"购", 9, 4));
			count ++;
		}
		if (item.walletSupport == 1) {
			tag_container.addView(TagUtils.getTagView(context, R.drawable.tag_zhe,"买", 9, 4));
			count ++;
		}
		if (item.qunar > 0) {
			tag_container.addView(TagUtils.getTagView(context, R.drawable.tag_yu,"预", 9, 4));
			count ++;
		}
		return count;
	}
}
