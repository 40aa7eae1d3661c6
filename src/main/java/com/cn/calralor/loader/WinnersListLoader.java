/*
 * Loads the winners list from the given URL and parses the JSON reply into WinnersListBean, using
 * parameters supplied by the caller rather than the shared base parameters.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.WinnersListBean;

import java.util.Map;

public class WinnersListLoader extends
		BaseAsyncTaskLoader<WinnersListBean> {

	public WinnersListLoader(Context context,
			String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public WinnersListBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params,
				WinnersListBean.class);

	}
}
