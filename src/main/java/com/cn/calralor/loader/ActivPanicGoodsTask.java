/*
 * Sends the first model given to execute, plus base params, to comeOnService and returns the
 * parsed ActivIntroBean. Only params[0] is read, so execute needs at least one argument.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.ActivIntroBean;
import com.cn.calralor.entity.ActivPaincGoodsModel;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class ActivPanicGoodsTask extends AsyncTask<ActivPaincGoodsModel, Void, ActivIntroBean> {

	@Override
	protected ActivIntroBean doInBackground(ActivPaincGoodsModel... params) {
		DataUtil dataUtil = new DataUtil();
		return dataUtil.postJsonResult(UriUtil.comeOnService(), BaseParams.getInstance().getBaseParams(), params[0],
				ActivIntroBean.class);
	}
}
