/*
 * Returns a BeauticianListBean built by mDataUtil.getJsonResult from the url and params handed to
 * the constructor. The extra superclass argument is always null here.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BeauticianListBean;

import java.util.Map;

public class BeauticianListLoader  extends BaseAsyncTaskLoader<BeauticianListBean> {

	public BeauticianListLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public BeauticianListBean loadInBackground() {
		return mDataUtil.getJsonResult(url,params, BeauticianListBean.class);
	}

}
