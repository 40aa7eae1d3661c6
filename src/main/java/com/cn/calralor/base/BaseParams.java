package com.cn.calralor.base;

import android.os.Build;

import com.cn.calralor.MyApplication;
import com.cn.calralor.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every server request carries (HttpUtil sends them as request headers): the
 * platform (os 2 is Android, as in the app's urls), the app version and the device model.
 */
public class BaseParams {

	private static final BaseParams instance = new BaseParams();

	private BaseParams() {
	}

	public static BaseParams getInstance() {
		return instance;
	}

	/**
	 * A new map on each call, so a caller may add its own entries.
	 */
	public Map<String, String> getBaseParams() {
		Map<String, String> params = new HashMap<>();
		params.put("os", "2");
		params.put("version", SystemUtil.getAppVersionName(MyApplication.getInstance()));
		params.put("model", Build.MODEL == null ? "" : Build.MODEL);
		return params;
	}
}
