/*
 * Loads a MaterialModel by requesting url with the params map given to the constructor and parsing
 * the JSON. A null object is passed to the base class.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.base.BaseAsyncTaskLoader;
import com.cn.calralor.entity.MaterialModel;

import java.util.Map;

public class MaterialLoader extends BaseAsyncTaskLoader<MaterialModel> {

	public MaterialLoader(Context context, String url, Map<String, String> params) {
		super(context, url, params, null);
	}

	@Override
	public MaterialModel loadInBackground() {
		return mDataUtil.getJsonResult(url, params, MaterialModel.class);
	}

}
