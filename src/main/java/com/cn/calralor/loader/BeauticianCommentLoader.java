/*
 * Loads a BeauticianCommentBean off the main thread by passing the inherited url and params fields
 * to mDataUtil.getJsonResult. The constructor supplies both to BaseAsyncTaskLoader along with a
 * null fourth argument.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BeauticianCommentBean;

import java.util.Map;

public class BeauticianCommentLoader extends
		BaseAsyncTaskLoader<BeauticianCommentBean> {
	public BeauticianCommentLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public BeauticianCommentBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params,
				BeauticianCommentBean.class);
	}

}
