/*
 * Posts the first StoreOrder given to execute to the address from UriUtil.commitStoreOrderService,
 * along with the BaseParams base parameters, and returns a BaseEntity. A new DataUtil is created
 * on each run.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.StoreOrder;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class CommitStoreOrderTask extends AsyncTask<StoreOrder, Void, BaseEntity> {

	@Override
	protected BaseEntity doInBackground(StoreOrder... params) {
		return new DataUtil().postJsonResult(
				UriUtil.commitStoreOrderService(), BaseParams.getInstance()
						.getBaseParams(), params[0], BaseEntity.class);
	}
}
