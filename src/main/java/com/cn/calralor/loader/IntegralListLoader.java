/*
 * Loads an IntegralGoodsListModel by requesting url with the params map held by the base class and
 * parsing the JSON.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.IntegralGoodsListModel;

import java.util.Map;

public class IntegralListLoader extends BaseAsyncTaskLoader<IntegralGoodsListModel> {

	/**
	 * Passes no params map, so the base class decides what params holds for the request.
	 */
	public IntegralListLoader(Context context, String url) {
		super(context, url, null);
	}

	/**
	 * Supplies the map that loadInBackground sends as request params.
	 */
	public IntegralListLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public IntegralGoodsListModel loadInBackground() {
		return mDataUtil.getJsonResult(url, params, IntegralGoodsListModel.class);
	}

}
