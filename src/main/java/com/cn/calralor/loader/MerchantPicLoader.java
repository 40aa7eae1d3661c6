package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantPicListModel;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class MerchantPicLoader extends BaseAsyncTaskLoader<MerchantPicListModel> {

	public MerchantPicLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public MerchantPicListModel loadInBackground() {
		// Only url is requested; the inherited params field is left out, as in GoodsListLoader.
		return mDataUtil.getJsonResult(url, MerchantPicListModel.class);
	}

}
