/*
 * Binds each Agree record from getDatas() to a row inflated from item_dynamic_agree_list, which
 * shows the user's name, head picture and VIP badge. A row is inflated only when no recycled view
 * is offered, so rows are reused while scrolling.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Agree;
import com.cn.calralor.view.VipHeaderView;

public class AgreeListAdapter extends BaseListAdapter<Agree>{

	private Context context;

	public AgreeListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Agree item = getDatas().get(position);
		if (convertView == null) 
		{
			convertView = View.inflate(context, R.layout.item_dynamic_agree_list, null);
		}
		VipHeaderView iv = (VipHeaderView) convertView.findViewById(R.id.iv_user_photo);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
		tvName.setText(item.userName);
		
		// The picture goes into the header's inner image view, with the default avatar as
		// placeholder, while the VIP level is set on the wrapper view itself.
		ImageLoader.displayImage(context, item.userHeadPic, iv.getHeaderView(), R.drawable.touxiang_default);
		iv.setVipLevel(item.vipType);
		return convertView;
	}

}
