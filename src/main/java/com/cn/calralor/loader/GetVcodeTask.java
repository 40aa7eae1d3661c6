/*
 * Requests the URL given as the first execute argument together with the inherited params map, and
 * parses the reply as a BaseEntity. The varargs name params hides that field, so the map must be
 * reached as this.params.
 */
package com.cn.calralor.loader;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;

public class GetVcodeTask extends BaseAsyncTask<BaseEntity>{

	public GetVcodeTask(OnPostResultListener<BaseEntity> resultListener) {
		super(resultListener);
	}

	@Override
	protected BaseEntity doInBackground(String... params) {
		return mDataUtil.getJsonResult(params[0], this.params, BaseEntity.class);
	}

}
