/*
 * Posts a discount-order submission off the main thread to the commit endpoint from UriUtil, with
 * the shared base parameters, and returns the reply parsed as DiscountOrderDetailRes.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.DiscountOrderDetailRes;
import com.cn.calralor.entity.SubmitEnjoyOrderReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class SubmitEnjoyOrderTask extends AsyncTask<SubmitEnjoyOrderReq, Void, DiscountOrderDetailRes>{
	@Override
	protected DiscountOrderDetailRes doInBackground(SubmitEnjoyOrderReq... req) {
		DataUtil util = new DataUtil();
		// Only req[0] is sent; further arguments are ignored, and executing with no arguments
		// throws an index exception.
		return util.postJsonResult(UriUtil.commitDiscountOrder(),
				BaseParams.getInstance().getBaseParams(),
				req[0],DiscountOrderDetailRes.class);
	}


}
