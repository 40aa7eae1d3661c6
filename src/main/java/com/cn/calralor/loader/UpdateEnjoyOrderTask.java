/*
 * Posts a discount-order status update off the main thread to the status endpoint from UriUtil,
 * with the shared base parameters, and returns the reply parsed as UpdateEnjoyOrderRes.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.UpdateEnjoyOrderReq;
import com.cn.calralor.entity.UpdateEnjoyOrderRes;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class UpdateEnjoyOrderTask extends AsyncTask<UpdateEnjoyOrderReq, Void, UpdateEnjoyOrderRes>{
	@Override
	protected UpdateEnjoyOrderRes doInBackground(UpdateEnjoyOrderReq... req) {
		DataUtil util = new DataUtil();
		// Only req[0] is posted; additional arguments are ignored, and none at all throws an index
		// exception.
		return util.postJsonResult(UriUtil.updateDiscountOrderStatus(),
				BaseParams.getInstance().getBaseParams(),
				req[0], UpdateEnjoyOrderRes.class);
	}
}
