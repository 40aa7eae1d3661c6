/*
 * Loader that turns the response for its url and params into a CouponModel through
 * mDataUtil.getJsonResult. The constructor passes null as the superclass's fourth argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.CouponModel;

import java.util.Map;

public class CouponListLoader extends BaseAsyncTaskLoader<CouponModel> {
	public CouponListLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url,params, null);
	}

	@Override
	public CouponModel loadInBackground() {
		return mDataUtil.getJsonResult(url, params,CouponModel.class);
	}
}
