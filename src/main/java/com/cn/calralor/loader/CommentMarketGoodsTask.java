/*
 * Sends the first CommentMarketGoodsReq passed to execute, together with base params, to
 * commentMarketGoodsComment and returns the BaseEntity reply. Later arguments are ignored, and
 * execute needs at least one.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.CommentMarketGoodsReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class CommentMarketGoodsTask extends AsyncTask<CommentMarketGoodsReq, Void, BaseEntity> {

	@Override
	protected BaseEntity doInBackground(CommentMarketGoodsReq... params) {
		DataUtil dataUtil = new DataUtil();
		return dataUtil.postJsonResult(UriUtil.commentMarketGoodsComment(), BaseParams.getInstance().getBaseParams(),
				params[0], BaseEntity.class);
	}
}
