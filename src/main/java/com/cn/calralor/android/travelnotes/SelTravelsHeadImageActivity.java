/*
 * Lets the user pick a cover image from a list of image strings passed in under "data", shown as a
 * grid. Tapping an item returns that string under "data" with RESULT_OK and closes. The back icon
 * closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.cn.calralor.android.travelnotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.android.travelnotes.adapter.SelTravelsHeadImageAdapter;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.view.recyclerview.BaseViewHolder;

import java.util.List;

public class SelTravelsHeadImageActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private List<String> imageList;

	@Override
	protected void initIntentData(Bundle bundle) {
		// The list may be null if the caller omitted "data"; it is handed to the adapter
		// unchanged.
		this.imageList = bundle.getStringArrayList("data");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_travels_head_image);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		
		findViewById(R.id.title_left_icon).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
		tvTitle.setText("选择封面");
		
		// Three columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		SelTravelsHeadImageAdapter imageAdapter = new SelTravelsHeadImageAdapter(this);
		imageAdapter.setDatas(imageList);
		recyclerView.setAdapter(imageAdapter);
		imageAdapter.setOnItemClickListener(new BaseViewHolder.OnItemViewClickListener<String>() {

			@Override
			public void onClickItemView(int index, String t, View vHolder,boolean isItemView) {
				Intent intent = new Intent();
				// The result uses the same "data" key as the incoming list, but carries a single
				// string.
				intent.putExtra("data", t);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		}
	}
}
