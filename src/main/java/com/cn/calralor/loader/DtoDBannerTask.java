/*
 * Requests the URL in params[0] with the singleton base parameters and returns a DtoDBanner. Only
 * the first string passed to execute is used, and one must be given.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DtoDBanner;
import com.cn.calralor.itf.base.OnPostResultListener;

public class DtoDBannerTask extends BaseAsyncTask<DtoDBanner> {
	
	public DtoDBannerTask(OnPostResultListener<DtoDBanner> listener) {
		super(listener);
	}

	@Override
	protected DtoDBanner doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], BaseParams.getInstance().getBaseParams(), DtoDBanner.class);
	}

}
