/*
 * Sends the first CollectMarketGoodsReq given to execute, with base params, to
 * collectMarketGoodsComment and returns the BaseEntity reply. Only params[0] is read, so execute
 * needs at least one argument.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CollectMarketGoodsReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class CollectMarketGoodsTask extends AsyncTask<CollectMarketGoodsReq, Void, BaseEntity> {

	@Override
	protected BaseEntity doInBackground(CollectMarketGoodsReq... params) {
		DataUtil dataUtil = new DataUtil();
		return dataUtil.postJsonResult(UriUtil.collectMarketGoodsComment(), BaseParams.getInstance().getBaseParams(),
				params[0], BaseEntity.class);
	}

}
