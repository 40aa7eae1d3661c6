/*
 * Loads MerchantLisRes by requesting url with the base class's params and parsing the JSON. The
 * request and parsing match MerchantListLoader; only the URL callers pass differs.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantLisRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class MerchantSearchLoader extends BaseAsyncTaskLoader<MerchantLisRes>{

	public MerchantSearchLoader(Context context, String url) {
		super(context, url, null);
	}

	@Override
	public MerchantLisRes loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MerchantLisRes.class);
	}

}
