/*
 * Loader that fetches the travel party list tabs from the URL given at construction, always with
 * the shared base parameters, and parses the JSON reply into TravelPartyListTabRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.TravelPartyListTabRes;

public class TravelPartyListTabLoader extends BaseAsyncTaskLoader<TravelPartyListTabRes>{

	public TravelPartyListTabLoader(Context context, String url) {
		super(context, url, BaseParams.getInstance().getBaseParams(), null);
	}

	@Override
	public TravelPartyListTabRes loadInBackground() {
		// url and params are the values passed to super in the constructor; the last super
		// argument is null.
		return mDataUtil.getJsonResult(url, params, TravelPartyListTabRes.class);
	}
}
