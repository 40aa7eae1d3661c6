/*
 * The constructor forwards context, url and params to BaseAsyncTaskLoader with a null fourth
 * argument. loadInBackground then asks mDataUtil for a BeauticianCommentCountBean built from those
 * inherited fields.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.BeauticianCommentCountBean;

import java.util.Map;

public class BeauticianCommentCountLoader extends
		BaseAsyncTaskLoader<BeauticianCommentCountBean> {
	public BeauticianCommentCountLoader(Context context, String url,
			Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public BeauticianCommentCountBean loadInBackground() {
		return mDataUtil.getJsonResult(url, params,
				BeauticianCommentCountBean.class);
	}

}
