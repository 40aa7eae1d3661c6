/*
 * Loads a MerchantCommentListModel by requesting url with the params map given to the constructor
 * and parsing the JSON. Build a new loader to change the query, because the map is set only in the
 * constructor.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.merchant.entity.MerchantCommentListModel;
import com.cn.calralor.base.BaseAsyncTaskLoader;

import java.util.Map;

public class MerchantCommentListLoader extends BaseAsyncTaskLoader<MerchantCommentListModel>{

	public MerchantCommentListLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public MerchantCommentListModel loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MerchantCommentListModel.class);
	}

}
