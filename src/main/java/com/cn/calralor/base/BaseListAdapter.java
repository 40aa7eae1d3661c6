/*
 * ArrayAdapter base whose rows come from its own list rather than ArrayAdapter's storage. setDatas
 * swaps in the caller's list by reference and notifies, and getCount and getItem read that list.
 * Subclasses supply getView and can use the inflater, shared preferences, image loader and display
 * options taken from the application.
 */
package com.cn.calralor.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cn.calralor.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配
 * 
 * @param <D>
 */
public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {
	private List<D> mInfos = new ArrayList<>();
	protected LayoutInflater mInflater;
	protected Context context;
	protected BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
	protected ImageLoader imageLoader = MyApplication.getInstance().imageLoader;
	/**
	 * The app's default image options (MyApplication.imageOptions).
	 */
	protected DisplayImageOptions options = MyApplication.getInstance().imageOptions;

	public BaseListAdapter(Context context) {
		// The layout given to the super constructor does not produce rows, because getView is
		// abstract and each subclass builds its own.
		super(context, android.R.layout.simple_list_item_2);
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// setDatas(null) therefore shows zero rows.
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public D getItem(int position) {
		// A position past the end returns the last item; for example, size 3 and position 5 gives
		// item 2. With an empty list this calls get(-1).
		return position < mInfos.size() ? mInfos.get(position) : mInfos
				.get(mInfos.size() - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract @NonNull
	View getView(int position, View convertView, ViewGroup parent);

	public void setDatas(List<D> infos) {
		// Keeps the caller's reference rather than copying it, so later changes to that list show
		// after the next notify; the lazy fragment relies on this by passing mItems.
		mInfos = infos;
		notifyDataSetChanged();
	}

	public List<D> getDatas() {
		return mInfos;
	}

}
