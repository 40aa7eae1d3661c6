/*
 * Posts the first BeauticianOrderConfirmInfo given to execute to the confirm-order address from
 * UriUtil, with the shared base parameters, and returns the reply as a BeauticianOrderResult. No
 * listener is taken.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BeauticianOrderConfirmInfo;
import com.cn.calralor.entity.BeauticianOrderResult;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class BeauticianOrderConfirmTask extends AsyncTask<BeauticianOrderConfirmInfo, Void, BeauticianOrderResult>{

	@Override
	protected BeauticianOrderResult doInBackground(
			BeauticianOrderConfirmInfo... params) {
		// A fresh DataUtil is made on each run, since this class has no inherited instance.
		return new DataUtil().postJsonResult(UriUtil.getUriConfirmOrder(), BaseParams.getInstance().getBaseParams(),
				params[0], BeauticianOrderResult.class);
	}
}
