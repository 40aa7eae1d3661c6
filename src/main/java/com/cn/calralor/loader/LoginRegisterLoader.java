/*
 * Posts obj together with the base class's params to url and parses the reply into LoginRes. Both
 * url and obj are set through the constructor.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.register.entity.LoginRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

public class LoginRegisterLoader extends BaseAsyncTaskLoader<LoginRes>{

	public LoginRegisterLoader(Context context, String url, Object obj) {
		super(context, url, obj);
	}

	@Override
	public LoginRes loadInBackground() {
		return mDataUtil.postJsonResult(url, params, obj, LoginRes.class);
	}

}
