/*
 * Returns a DoorToDoorBean built by mDataUtil.getJsonResult from the url and params given to the
 * constructor, which forwards them to BaseAsyncTaskLoader with a null fourth argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.DoorToDoorBean;

import java.util.Map;

public class DoorToDoorLoader extends BaseAsyncTaskLoader<DoorToDoorBean>{

	public DoorToDoorLoader(Context context, String url,
			Map<String, String> params) {
		super(context,url, params, null);
	}

	@Override
	public DoorToDoorBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params, DoorToDoorBean.class);
	}
	
}
