/*
 * Posts the first execute argument as the request object to the fixed UriUtil.wxUserInfo() address
 * and parses the reply into a WXAuthorizationEvent. Because the address is fixed, execute takes a
 * body rather than a URL and must get at least one argument.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BasePostAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.wxapi.WXAuthorizationEvent;

public class GetWxUserInfoTask extends BasePostAsyncTask<WXAuthorizationEvent>{

	public GetWxUserInfoTask(OnPostResultListener<WXAuthorizationEvent> resultListener) {
		super(resultListener);
	}

	@Override
	protected WXAuthorizationEvent doInBackground(Object... params) {
		return mDataUtil.postJsonResult(UriUtil.wxUserInfo(), params[0], WXAuthorizationEvent.class);
	}

}
