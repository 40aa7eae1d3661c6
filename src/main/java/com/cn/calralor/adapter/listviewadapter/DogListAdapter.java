/*
 * Lists Pet entries, one row each with name, gender, bloodLine and birthday. Each row has a delete
 * image whose click is handed to the listener given at construction, along with the row's position
 * and pet.
 */
package com.cn.calralor.adapter.listviewadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.ViewHolder;

public class DogListAdapter extends BaseListAdapter<Pet> {

	private OnItemClickListener<Pet> onItemClickListener;

	public DogListAdapter(Context context, OnItemClickListener<Pet> onItemClickListener) {
		super(context);
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Pet pet = getDatas().get(position);

		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_dog_list, null);

		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_gender = ViewHolder.get(convertView, R.id.tv_gender);
		TextView tv_dog_type = ViewHolder.get(convertView, R.id.tv_dog_type);
		TextView tv_birth = ViewHolder.get(convertView, R.id.tv_birth);

		tv_name.setText(pet.name);
		// sex 0 shows the male label, and any other value shows the female label.
		tv_gender.setText(pet.sex == 0 ? "公" : "母");
		tv_dog_type.setText(pet.bloodLine);
		// birthday is formatted as year-month-day through DateUtil.
		tv_birth.setText(DateUtil.format(pet.birthday, "yyyy-MM-dd"));

		ImageView btn_delete = ViewHolder.get(convertView, R.id.btn_delete_img);

		// Set on every bind so a recycled row reports its current pet and position; without a
		// listener the delete image has no click handling.
		if (onItemClickListener != null)
			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(position, pet, v);
				}
			});

		return convertView;
	}
}
