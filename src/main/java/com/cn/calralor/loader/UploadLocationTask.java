/*
 * Uploads the user's location by requesting the URL given to execute with the shared base params,
 * returning the parsed UploadLocationRes.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.UploadLocationRes;
import com.cn.calralor.itf.base.OnPostResultListener;

/**
 * 上传用户位置
 *
 */
public class UploadLocationTask extends BaseAsyncTask<UploadLocationRes>
{

	public UploadLocationTask(OnPostResultListener<UploadLocationRes> resultListener) 
	{
		super(resultListener);
	}

	@Override
	protected UploadLocationRes doInBackground(String... url) 
	{
		// Base params are read at run time. Executing without a URL throws.
		return mDataUtil.getJsonResult(url[0], BaseParams.getInstance().getBaseParams(), UploadLocationRes.class);
	}

}
