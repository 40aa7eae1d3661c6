/*
 * Sends the first JoinSptsPartyReq given to execute, with base params, to joinSptsParty and
 * returns the BaseEntity reply; execute needs at least one argument, and only that one is sent.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.JoinSptsPartyReq;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.UriUtil;

/**
 * 加入还是推出远足
 * 
 */
public class JoinSptsPartyTask extends AsyncTask<JoinSptsPartyReq, Void, BaseEntity> {

	@Override
	protected BaseEntity doInBackground(JoinSptsPartyReq... params) {
		DataUtil dataUtil = new DataUtil();
		return dataUtil.postJsonResult(UriUtil.joinSptsParty(), BaseParams.getInstance().getBaseParams(), params[0],
				BaseEntity.class);
	}
}
