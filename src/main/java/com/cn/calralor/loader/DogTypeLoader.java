/*
 * Loader that returns a DogTypeBean by passing its inherited url and params to
 * mDataUtil.getJsonResult. Null goes to the superclass as the fourth constructor argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.DogTypeBean;

import java.util.Map;

public class DogTypeLoader extends BaseAsyncTaskLoader<DogTypeBean> {
	public DogTypeLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public DogTypeBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params, DogTypeBean.class);
	}
}
