/*
 * Fetches a CityFirstRecommendRes from the URL in params[0]. It sends the inherited params field
 * as parameters instead of the BaseParams singleton, so that field's contents decide the request.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.CityFirstRecommendRes;
import com.cn.calralor.itf.base.OnPostResultListener;

public class CityFirstRecommendTask extends BaseAsyncTask<CityFirstRecommendRes> {

	public CityFirstRecommendTask(OnPostResultListener<CityFirstRecommendRes> listener) {
		super(listener);
	}

	@Override
	protected CityFirstRecommendRes doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params, CityFirstRecommendRes.class);
	}

}
