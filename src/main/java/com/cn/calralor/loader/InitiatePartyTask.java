/*
 * Sends the first InitiatePartyReq given to execute, with base params, to initiateParty and
 * returns the BaseEntity reply. Later arguments are ignored, and execute needs at least one.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.InitiatePartyReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

/**
 * 发起远足
 * 
 */
public class InitiatePartyTask extends AsyncTask<InitiatePartyReq, Void, BaseEntity> {

	@Override
	protected BaseEntity doInBackground(InitiatePartyReq... params) {
		DataUtil dataUtil = new DataUtil();
		return dataUtil.postJsonResult(UriUtil.initiateParty(), BaseParams.getInstance().getBaseParams(), params[0],
				BaseEntity.class);
	}
}
