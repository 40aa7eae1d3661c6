/*
 * Sends packed stats JSON as the form field "data", and caches it to a file when there is no
 * network or the post fails. After a successful post, one cached file is read back and sent too.
 */
package com.telravan.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

/**
 * 把打包好的统计数据发送到 StatsManager.SEND_URL。
 * 没有网络或发送失败时，数据加密缓存到文件，等下次发送成功后再补发。
 */
class NetworkManager {

	private static final String TAG = "NetworkManager";

	/**
	 * 本地缓存数据（SharedPreferences 和缓存文件）加解密用的 DES 密钥，至少 8 个字节
	 */
	static String key = "telraVan";

	/**
	 * 表单中存放数据的字段名
	 */
	private static final String PARAM_DATA = "data";

	/**
	 * A null context or null data is dropped silently.
	 */
	static void sendData(Context context, JSONObject jsonObject) {
		if (context == null || jsonObject == null) {
			return;
		}
		// With no URL the data is lost, not cached.
		if (TextUtils.isEmpty(StatsManager.SEND_URL)) {
			Log.w(TAG, "send url is empty, data is dropped");
			return;
		}
		if ("-2".equals(CollectDataManager.GetNetworkType(context))) {
			// 没有网络，先存起来
			DataSaveManager.cacheJSONObjectToFile(context, jsonObject);
			return;
		}
		if (post(jsonObject)) {
			// Old data is retried only right after a live post succeeds, so cached files wait
			// until then.
			sendHistoryData(context);
		} else {
			DataSaveManager.cacheJSONObjectToFile(context, jsonObject);
		}
	}

	/**
	 * 补发一份以前缓存的数据，发送成功后删除该缓存文件
	 */
	private static void sendHistoryData(Context context) {
		String fileName = DataSaveManager.readPackageNameCached(context);
		if (fileName == null) {
			return;
		}
		JSONObject history = CollectDataManager.getPhoneHistoryData(context);
		if (history == null) {
			// 读不出内容的缓存已在读取时删除
			return;
		}
		if (post(history)) {
			// The file is deleted only after a successful post; if the post fails it stays for the
			// next try.
			context.deleteFile(fileName);
		}
	}

	/**
	 * 以 multipart 表单 POST 一份数据，服务器返回 200 时为 true
	 */
	private static boolean post(JSONObject jsonObject) {
		try {
			HttpMessage message = new HttpMessage(StatsManager.SEND_URL);
			message.setParameter(PARAM_DATA, jsonObject.toString());
			int code = new HttpFileSender("UTF-8").post(message);
			Log.i(TAG, "send data, response code " + code);
			// Any other code, including other 2xx codes, counts as a failure, and the caller then
			// caches the data.
			return code == 200;
		} catch (Exception e) {
			Log.e(TAG, "send data failed: " + e.getMessage());
			return false;
		}
	}
}
