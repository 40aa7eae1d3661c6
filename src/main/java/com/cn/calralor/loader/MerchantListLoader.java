/*
 * Loads MerchantLisRes by requesting url with the base class's params and parsing the JSON. The
 * constructor passes only a null third argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class MerchantListLoader extends BaseAsyncTaskLoader<MerchantLisRes>{

	public MerchantListLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public MerchantLisRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MerchantLisRes.class);
	}
	
}
