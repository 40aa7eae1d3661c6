/*
 * Shows up to nine circular cells for users who agreed. The first eight cells are avatars, and
 * when there are nine or more records the ninth cell is a grey circle holding a total count. The
 * list is copied at construction and replaced by refreshData. getCountView returns the last count
 * cell built, so callers can change its text later.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Agree;
import com.cn.calralor.utils.DensityUtil;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.view.BezelImageView;

import java.util.ArrayList;
import java.util.List;

public class AgreedAdapter extends BaseAdapter {
	
	private Context context;
	private List<Agree> agreeList = new ArrayList<Agree>();
	TextView tvAgreeCount;
	
	/**
	 * Side of each cell in px: the screen width less 70dp, split nine ways. For example, on a
	 * 1080px screen where dip2px(70) returns 210, the side is (1080 - 210) / 9 = 96.
	 */
	int width = (MyApplication.screenWidth - DensityUtil.dip2px(70))/9;
	
	private int count;
	
	public AgreedAdapter(Context context,List<Agree> agreeList,int count) {
		this.context = context;
		this.agreeList.clear();
		this.agreeList.addAll(agreeList);
		this.count = count;
	}

	@Override
	public int getCount() {
		// Eight or fewer records are shown as they are, and nine or more collapse to nine cells.
		// With 12 records, cells 0 to 7 are avatars and cell 8 shows the count.
		return agreeList == null ? 0 : agreeList.size() <= 8 ? agreeList.size() : 9;
	}

	@Override
	public Agree getItem(int position) {
		return agreeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Only the ninth cell of a full row becomes the count circle. It is rebuilt on every call
		// and kept in tvAgreeCount, and convertView is never reused here.
		if (getCount() == 9 && position == 8) {
			tvAgreeCount = new TextView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
			tvAgreeCount.setLayoutParams(params);
			tvAgreeCount.setBackgroundResource(R.drawable.circle_gray_d9);
			tvAgreeCount.setTextColor(UIUtils.getColor(R.color.white));
			tvAgreeCount .setTextSize(14);
			tvAgreeCount .setGravity(Gravity.CENTER);
			// Shows the total count supplied by the caller, not agreeList.size().
			tvAgreeCount .setText("" + count);
			view = tvAgreeCount;
		} else {
			BezelImageView iv = new BezelImageView(context,
					UIUtils.getDrawable(R.drawable.circle_mask));
			view = iv;
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setMinimumHeight(DensityUtil.dip2px(30));
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
			iv.setLayoutParams(params);
			ImageLoader.displayImage(context, agreeList.get(position).userHeadPic, iv);
		}
		return view;
	}
	
	public void refreshData(List<Agree> list,int count){
		this.count = count;
		// A null or empty list keeps the old records and skips notifyDataSetChanged, but the new
		// count is still stored for the next redraw.
		if (null != list && list.size() > 0) {
			agreeList.clear();
			agreeList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	public TextView getCountView(){
		return tvAgreeCount;
	}

}
