/*
 * Shows a grid of picture paths that ends in a "default" placeholder cell; tapping the placeholder
 * offers camera capture or album picking, and tapping another cell opens a delete screen. The list
 * first comes from fragment arguments. It is later replaced by refresh calls, camera results and
 * EventBus list-change events, and it shrinks on delete events. Each path adds the placeholder
 * back while the list is under AlbumActivity.SELECT_MAX_COUNT, then pushes the list to the adapter
 * through refreshGridLayout. EventBus registration lasts from view creation to view destruction.
 */
package com.cn.calralor.multiplechoicealbun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cn.calralor.R;
import com.cn.calralor.android.common.NewSelPhotosActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.event.PicDelEvent;
import com.cn.calralor.event.PicListChangeEvent;
import com.cn.calralor.multiplechoicealbun.adapter.PictureSelectAdapter;
import com.cn.calralor.view.MostGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureSelectFragment extends BaseFragment {
	private MostGridView gridView;
	/**
	 * Entries containing "default" mark the add-photo cell; getPicList returns this same list,
	 * placeholder included.
	 */
	private ArrayList<String> dataList;
	private PictureSelectAdapter mostGridAdapter;
	public final static String MAX_COUNT_KEY = "MAX_COUNT_KEY";
	/**
	 * Zero means no limit was passed in arguments, which leaves the shared
	 * AlbumActivity.SELECT_MAX_COUNT unchanged.
	 */
	private int max_count = 0;

	public List<String> getPicList() {
		return dataList;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_picture_select, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The check prevents EventBus from rejecting a second registration when the view is
		// created again.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		if (getArguments() != null) {
			dataList = getArguments().getStringArrayList("data");
			max_count = getArguments().getInt(MAX_COUNT_KEY);
		}
		if(max_count>0){
			// This is a static field, so the limit set here applies to every later reader of
			// AlbumActivity.SELECT_MAX_COUNT.
			AlbumActivity.SELECT_MAX_COUNT=max_count;
		}
		if(dataList == null){
			dataList = new ArrayList<String>();
		}

		// Example: with a limit of 9 and 3 paths, the placeholder is appended, giving 4 cells;
		// with 9 paths none is added.
		if (dataList.size() < AlbumActivity.SELECT_MAX_COUNT && !dataList.contains("default")) {
			dataList.add("default");
		}
		gridView = (MostGridView) view.findViewById(R.id.gridLayout);
		refreshGridLayout();
	}

	public void refresh(List<String> imgs){
		if(imgs != null){
			// Copying keeps the placeholder out of the caller's list; a null argument leaves the
			// current list and grid as they are.
			dataList = new ArrayList<>(imgs);
			if (dataList.size() < AlbumActivity.SELECT_MAX_COUNT && !dataList.contains("default")) {
				dataList.add("default");
			}
			refreshGridLayout();
		}
	}

	private void refreshGridLayout() {
		// The adapter field outlives the view, so a newly created grid without an adapter gets a
		// new adapter and click listener; otherwise only the adapter's copy is replaced.
		if (mostGridAdapter == null || gridView.getAdapter() == null) {
			mostGridAdapter = new PictureSelectAdapter(getActivity(), dataList);
			gridView.setAdapter(mostGridAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The picker opens only for a placeholder in the last cell when the real paths
					// fall short of the limit, e.g. limit 9 with 3 paths gives the placeholder
					// position 3 and size minus one equals 3.
					if (dataList.get(position).contains("default") && position == dataList.size() - 1 && dataList.size() - 1 != AlbumActivity.SELECT_MAX_COUNT) {
						showSelectImageDialog();
					} else {
						Intent intent = new Intent(baseActivity, ImageDelActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("path", dataList.get(position));
						startActivity(intent);
					}
				}
			});
		} else {
			mostGridAdapter.refresh(dataList);
		}
	}

	private void showSelectImageDialog() {
		new AlertDialog.Builder(baseActivity).setItems(new String[]{"拍照", "从图库选择"},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
							case 0:
								// Request code 1001 matches the case handled in onActivityResult.
								NewSelPhotosActivity.openCamera(PictureSelectFragment.this, 1001, 0, 0);
								break;
							case 1:
								Intent intent = new Intent(baseActivity, AlbumActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("maxCount",max_count);
								// The placeholder is stripped, so the album receives only real
								// paths.
								bundle.putStringArrayList("dataList", getIntentArrayList(dataList));
								intent.putExtras(bundle);
								startActivity(intent);
								break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private ArrayList<String> getIntentArrayList(List<String> dataList){
		ArrayList<String> tDataList = new ArrayList<>();
		for(String s : dataList){
			if(!s.contains("default")){
				tDataList.add(s);
			}
		}
		return tDataList;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled captures are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1001:
					// Only the first returned path is used.
					List<String> images = (ArrayList<String>) data.getSerializableExtra(NewSelPhotosActivity.KEY_RESULT_ITEMS);
					if (images != null && images.size() > 0) {
						String cameraImagePath = images.get(0);
						// Each entry containing "default" removes the last element; with the
						// placeholder kept last, this takes it off before the new path is
						// appended.
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).contains("default")) {
								dataList.remove(dataList.size() - 1);
							}
						}
						dataList.add(cameraImagePath);
						// Example: limit 9 and 8 paths after the capture gives a placeholder as
						// the ninth entry; at 9 paths none is added.
						if (dataList.size() < AlbumActivity.SELECT_MAX_COUNT) {
							dataList.add("default");
						}
						refreshGridLayout();
					}
					break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PicListChangeEvent event) {
		// The event's own list is used, not a copy, so adding the placeholder also changes the
		// sender's list.
		dataList = event.dataList;
		if (dataList.size() < AlbumActivity.SELECT_MAX_COUNT && !dataList.contains("default")) {
			dataList.add("default");
		}
		refreshGridLayout();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PicDelEvent event) {
		int position = event.delPosition;
		// delPosition indexes this list directly, which lines up with grid cells because the
		// adapter holds a copy in the same order.
		dataList.remove(position);
		// The placeholder only needs restoring when a deletion takes a full list down to one below
		// the limit, e.g. 9 paths with limit 9 become 8 plus the placeholder.
		if (dataList.size() == AlbumActivity.SELECT_MAX_COUNT - 1 && !dataList.contains("default")) {
			dataList.add(dataList.size(), "default");
		}
		refreshGridLayout();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
