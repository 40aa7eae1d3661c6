/*
 * Reports this device's push token to the server in the background, tagged with the user id and
 * current city name, and returns the token.
 */
package com.cn.calralor.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.entity.City;
import com.cn.calralor.utils.DataUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UriUtil;
import com.umeng.message.PushAgent;

/**
 * 上传cid
 */
public class UploadDeviceTokenTask extends AsyncTask<Context, Void, String> {
	private BaseSharedPreferences spManager;

	public UploadDeviceTokenTask() {
		spManager = MyApplication.getInstance().sharedPreferencesFactory;
	}

	@Override
	protected String doInBackground(Context... params) {
		// The stored cid wins. The push SDK's registration id is requested only when none is
		// stored, and only then is the Context passed to execute used.
		String device_token = spManager.getPushCid();
		if (TextUtils.isEmpty(device_token)) {
			device_token = PushAgent.getInstance(params[0]).getRegistrationId();
		}
		if (!TextUtils.isEmpty(device_token)) {
			if (spManager.isLogin()) {
				upUserDevice(device_token, spManager.getUser().id + "");
			} else {
				// Logged-out users are reported with an empty user id.
				upUserDevice(device_token, "");
			}
		}
		return device_token;
	}

	private void upUserDevice(String devicesId, String userId) {
		try {
			String cityName = "";
			City curCity = MyApplication.getInstance().getCurCity();
			// The city name stays empty when no city is set or its name is empty.
			if (curCity != null && !Tools.isEmpty(curCity.cityName)) {
				cityName = curCity.cityName;
			}
			DataUtil.getInstance().getJsonResult(UriUtil.upUserDeviceService(devicesId, userId, cityName),
					BaseEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
