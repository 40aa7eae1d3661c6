/*
 * Sends the first GoodsReceive given to execute, plus base params, to updateGotService and returns
 * the reply parsed as ActivIntroBean. Extra arguments are ignored, and execute needs at least one.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ActivIntroBean;
import com.cn.calralor.entity.GoodsReceive;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class ActivReceiveTask extends AsyncTask<GoodsReceive, Void, ActivIntroBean> {

	@Override
	protected ActivIntroBean doInBackground(GoodsReceive... params) {
		DataUtil dataUtil = new DataUtil();
		return dataUtil.postJsonResult(UriUtil.updateGotService(), BaseParams.getInstance().getBaseParams(), params[0],
				ActivIntroBean.class);
	}
}
