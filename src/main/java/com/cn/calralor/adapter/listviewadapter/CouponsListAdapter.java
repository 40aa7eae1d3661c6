/*
 * Shows coupons from a BaseListAdapter, optionally preceded by one fixed row at position 0 when
 * isShowNoUseCoupon is set. getCount, getItemViewType and getView all apply the same offset: with
 * that row present, list position p maps to data index p-1. Each coupon row is styled by
 * item.status. Status 1 gets the pink backgrounds and colors with the stamp hidden. Any other
 * status gets the gray look plus a stamp image.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.CouponItem;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.ViewHolder;

/**
 * 优惠券列表adapter
 */
public class CouponsListAdapter extends BaseListAdapter<CouponItem> {

	/**
	 * When true, position 0 is built from item_coupon_list_first and has no data bound to it, and
	 * every coupon row shifts down by one.
	 */
	private boolean isShowNoUseCoupon;
	private BaseActivity activity;

	public CouponsListAdapter(BaseActivity context, boolean isShowNoUseCoupon) {
		super(context);
		activity = context;
		this.isShowNoUseCoupon = isShowNoUseCoupon;
	}

	@Override
	public int getCount() {
		// Example: with the flag set, 3 coupons give 4 rows.
		return isShowNoUseCoupon ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public int getViewTypeCount() {
		// Two view types mean a recycled first-row view is only handed back for position 0. It is
		// never given to a coupon row, which is built from a different layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isShowNoUseCoupon && position == 0 ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// The layout is chosen by position at inflation. A recycled view is trusted to match
			// because getItemViewType separates the two kinds.
			if (isShowNoUseCoupon && position == 0) {
				convertView = View.inflate(context, R.layout.item_coupon_list_first, null);
			} else {
				convertView = View.inflate(context, R.layout.item_coupon_list, null);
			}
		}

		// Only coupon rows are bound; the fixed first row keeps its layout as inflated.
		if (!isShowNoUseCoupon || position > 0) {
			// Example: with the flag set, position 2 reads getItem(1).
			CouponItem item = getItem(position - (isShowNoUseCoupon ? 1 : 0));

			RelativeLayout rlLeft = ViewHolder.get(convertView, R.id.rl_coupon_layout_left);
			RelativeLayout rlRight = ViewHolder.get(convertView, R.id.rl_coupon_layout_right);
			RelativeLayout rlCircle = ViewHolder.get(convertView, R.id.rl_circle_coupn_item);
			View divider1 = ViewHolder.get(convertView, R.id.view_divider1_coupon_item);
			View divider2 = ViewHolder.get(convertView, R.id.view_divider2_coupon_item);
			ImageView ivStatus = ViewHolder.get(convertView, R.id.iv_status_coupon_item);

			rlLeft.setBackgroundResource(item.status == 1 ?
					R.drawable.bg_coupon_left : R.drawable.bg_coupon_off_left);
			rlRight.setBackgroundResource(item.status == 1 ?
					R.drawable.bg_coupon_right : R.drawable.bg_coupon_off_right);
			rlCircle.setBackgroundResource(item.status == 1 ?
					R.drawable.circle_red : R.drawable.circle_gray);
			divider1.setBackgroundColor(UIUtils.getColor(item.status == 1 ? R.color.pink : R.color.gray_d9));
			divider2.setBackgroundColor(UIUtils.getColor(item.status == 1 ? R.color.pink : R.color.gray_d9));

			if (item.status == 1) {
				ivStatus.setVisibility(View.INVISIBLE);
			} else {
				ivStatus.setVisibility(View.VISIBLE);
				// Status 3 shows the expired stamp, and any other status besides 1 shows the used
				// stamp.
				if (item.status == 3) {
					ivStatus.setImageResource(R.drawable.coupon_expired);
				} else if (item.status != 3) {
					ivStatus.setImageResource(R.drawable.coupon_used);
				} else {
					ivStatus.setVisibility(View.VISIBLE);
				}
			}

			TextView tvQuota = ViewHolder.get(convertView, R.id.tv_quota_coupon_item);
			TextView tvName = ViewHolder.get(convertView, R.id.tv_name_coupon_item);
			TextView tvtvPriceLimit = ViewHolder.get(convertView, R.id.tv_price_limit_coupon_item);
			TextView tvExpireTime = ViewHolder.get(convertView, R.id.tv_expire_date_coupon_item);

			// price is parsed as a float and then truncated toward zero, so "12.9" shows "12"; a
			// non-numeric string throws NumberFormatException.
			tvQuota.setText((int) Float.parseFloat(item.price) + "");
			tvName.setTextColor(UIUtils.getColor(item.status == 1 ?
					R.color.pink : R.color.gray_light));
			tvName.setText(item.name);
			// priceLimit is likewise cast to int, dropping any fraction before it goes into the
			// text.
			tvtvPriceLimit.setText("单笔金额满" + (int) item.priceLimit + "元可用");
			tvExpireTime.setText("有效期至 " + DateUtil.format(item.expireTime, "yyyy-MM-dd"));
		}
		return convertView;
	}

}
