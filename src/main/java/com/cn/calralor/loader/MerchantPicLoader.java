package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantPicListModel;
import com.cn.calralor.base.BaseAsyncTaskLoader;

import java.util.Map;

public class MerchantPicLoader extends BaseAsyncTaskLoader<MerchantPicListModel> {

	public MerchantPicLoader(Context context, String url) {
		super(context, url, null);
	}

	// The params are sent with the request (see loadInBackground); the callers of this
	// constructor pass the base params.
	public MerchantPicLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public MerchantPicListModel loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MerchantPicListModel.class);
	}

}
