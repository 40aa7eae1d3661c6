/*
 * Posts a VIP application off the main thread to the applyVip endpoint with the shared base
 * parameters and parses the reply into a VipModel.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.Vip;
import com.cn.calralor.entity.VipModel;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

public class VipApplyTask extends AsyncTask<Vip, Void, VipModel> {
	@Override
	protected VipModel doInBackground(Vip... vip) {
		DataUtil util = new DataUtil();
		// Only vip[0] is sent; extra arguments are ignored.
		return util.postJsonResult(UriUtil.applyVip(), BaseParams.getInstance()
				.getBaseParams(), vip[0], VipModel.class);
	}
}
