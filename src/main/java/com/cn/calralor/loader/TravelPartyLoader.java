/*
 * Loader that fetches the travel party list from the URL given at construction, always with the
 * shared base parameters, and parses the JSON reply into TravelPartyListRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.TravelPartyListRes;

public class TravelPartyLoader extends BaseAsyncTaskLoader<TravelPartyListRes>{

	public TravelPartyLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public TravelPartyListRes loadInBackground() {
		// url and params are inherited fields set by the constructor's super call.
		return mDataUtil.getJsonResult(url, params, TravelPartyListRes.class);
	}

}
