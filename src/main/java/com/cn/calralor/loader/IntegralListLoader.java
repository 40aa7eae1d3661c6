package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.IntegralGoodsListModel;

public class IntegralListLoader extends BaseAsyncTaskLoader<IntegralGoodsListModel> {

	public IntegralListLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public IntegralGoodsListModel loadInBackground() {
		// Same result type as IntegralGoodsDetailTask, so both parse into IntegralGoodsListModel.
		return mDataUtil.getJsonResult(url, params, IntegralGoodsListModel.class);
	}

}
