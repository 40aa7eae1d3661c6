/*
 * Loader yielding a ScheduleDateBean. loadInBackground passes the url and params fields set
 * through the constructor to mDataUtil.getJsonResult, and the superclass receives null as its
 * fourth argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.ScheduleDateBean;

import java.util.Map;

public class BeauticianScheduleLoader extends
		BaseAsyncTaskLoader<ScheduleDateBean> {
	public BeauticianScheduleLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public ScheduleDateBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params, ScheduleDateBean.class);
	}

}
