/*
 * Binds list rows showing a name, a good-rate percentage, an order count, an avatar and a distance
 * rounded to two decimals. Rows are inflated once and then reused, and their child views are
 * fetched through ViewHolder on each bind.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.ServiceAdminModel;
import com.cn.calralor.utils.BitmapHelp;
import com.cn.calralor.utils.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

public class BeauticianAdapert extends BaseListAdapter<ServiceAdminModel> {

	// 默认图片
	private DisplayImageOptions coverOptions;

	public BeauticianAdapert(Context context) {
		super(context);
		coverOptions = BitmapHelp
				.getDisplayImageOptions(R.drawable.touxiang);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServiceAdminModel item = getItem(position);
		
		// A recycled row keeps its layout, so every field below is overwritten on each bind to
		// clear the previous item's values.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.activity_beautician_layout_item, null);
		}

		final TextView showerName = ViewHolder
				.get(convertView, R.id.shower_name);
		final TextView orderCount = ViewHolder.get(convertView,
				R.id.shower_order_count);
		final TextView showerGoodRate = ViewHolder.get(convertView, R.id.shower_good_rate);
		final TextView showerLocation = ViewHolder.get(convertView,
				R.id.shower_location);
		final ImageView showerImg = ViewHolder.get(convertView, R.id.shower_img);
		showerName.setText(item.name);
		// A goodRate of 98 displays as "98%".
		showerGoodRate.setText(item.goodRate+"%");
		orderCount.setText("共接单"+item.orderCount+"次");

		imageLoader.displayImage(item.headPic, showerImg,
				BitmapHelp.getDisplayImageOptions(R.drawable.touxiang_default));
		//计算距离,小数点两位
		String distince = item.distance;
		DecimalFormat df = new DecimalFormat("0.00");
		// The distance arrives as text: "3.456" parses to 3.456 and formats as "3.46", and "2"
		// becomes "2.00". Null or non-numeric text makes parsing throw, so the row is not
		// returned.
		String result = df.format(Float.parseFloat(distince));
		//设置距离
		showerLocation.setText(result+ "km");
		
		return convertView;
	}

}
