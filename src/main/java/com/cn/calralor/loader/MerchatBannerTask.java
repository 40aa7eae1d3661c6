/*
 * Task that fetches a MerchatBannerModel from the first URL passed to execute, sending the shared
 * BaseParams parameters, and hands the result to the listener given at construction.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.MerchatBannerModel;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 *
 * 功能：商户图片轮换
 */
public class MerchatBannerTask extends BaseAsyncTask<MerchatBannerModel>{

	public MerchatBannerTask(OnPostResultListener<MerchatBannerModel> resultListener) {
		super(resultListener);
	}

	@Override
	protected MerchatBannerModel doInBackground(String... url) {
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(),MerchatBannerModel.class);
	}

}
