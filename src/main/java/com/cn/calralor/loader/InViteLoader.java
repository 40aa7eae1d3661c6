/*
 * Loads an InviteResult by requesting url with the params map and parsing the JSON. The map comes
 * from the BaseParams singleton and is fetched once, when the loader is constructed.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.InviteResult;

public class InViteLoader extends BaseAsyncTaskLoader<InviteResult>{

	public InViteLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public InviteResult loadInBackground() {
		return mDataUtil.getJsonResult(url, params, InviteResult.class);
	}

}
