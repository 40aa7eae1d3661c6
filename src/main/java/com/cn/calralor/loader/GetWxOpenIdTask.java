/*
 * Posts the first execute argument as the request object to the fixed UriUtil.wxAuthorization()
 * address and parses the reply into a WXAuthorizationEvent. The first argument is therefore a
 * request body, not a URL, and execute must receive at least one argument.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.wxapi.WXAuthorizationEvent;

public class GetWxOpenIdTask extends BasePostAsyncTask<WXAuthorizationEvent>{

	public GetWxOpenIdTask(OnPostResultListener<WXAuthorizationEvent> resultListener) {
		super(resultListener);
	}

	@Override
	protected WXAuthorizationEvent doInBackground(Object... params) {
		return mDataUtil.postJsonResult(UriUtil.wxAuthorization(), params[0], WXAuthorizationEvent.class);
	}

}
