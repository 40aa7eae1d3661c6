package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantPicListModel;
import com.cn.calralor.base.BaseAsyncTaskLoader;

import java.util.Map;

public class MerchantPicLoader extends BaseAsyncTaskLoader<MerchantPicListModel> {

	public MerchantPicLoader(Context context, String url) {
		super(context, url, null);
	}

	// The request itself always carries the base params (see loadInBackground), which is what
	// the callers of this constructor pass.
	public MerchantPicLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public MerchantPicListModel loadInBackground() {
		// Only url is requested; the inherited params field is left out, as in GoodsListLoader.
		return mDataUtil.getJsonResult(url, MerchantPicListModel.class);
	}

}
