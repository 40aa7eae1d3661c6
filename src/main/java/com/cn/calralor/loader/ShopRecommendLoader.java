/*
 * Loads shop recommendations on the loader's background thread, handing the inherited url and
 * params to mDataUtil and returning the parsed RecommendRes.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.cn.calralor.android.shopping.entity.RecommendRes;
import com.cn.calralor.base.BaseAsyncTaskLoader;

/**
 * 商家推荐加载loader
 * Loader for load shop(merchant) recommend datas
 */
public class ShopRecommendLoader extends BaseAsyncTaskLoader<RecommendRes> 
{

	public ShopRecommendLoader(Context context, String url) 
	{
		super(context, url, null);
	}

	@Override
	public RecommendRes loadInBackground() 
	{
		return mDataUtil.getJsonResult(url, params, RecommendRes.class);
	}

}
