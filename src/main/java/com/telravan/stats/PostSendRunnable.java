/*
 * Passes one prepared JSON event and its context to NetworkManager.sendData on whatever thread
 * runs it.
 */
package com.telravan.stats;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * send data 
 *
 */
final class PostSendRunnable implements Runnable {

	private Context mContext;

	private JSONObject mJSONObject;

	/**
	 * The static lock makes sends from all instances run one at a time. Any exception is logged
	 * and the event is not retried.
	 */
	private static final Object LOCK = new Object();

	protected static String TAG = "PostSendRunnable";

	/**
	 * @param pContext
	 *            应用程序上下文
	 * @param pJSONObject
	 *            事件组装好的JSONObject数据
	 */
	PostSendRunnable(Context pContext, JSONObject pJSONObject) {
		mContext = pContext;
		
		mJSONObject = pJSONObject;

	}

	/**
	 * 发送事件
	 */
	public void run() {
		try {
			synchronized (LOCK) {
				Log.i(TAG, "sendData() method is running");

				NetworkManager.sendData(mContext, mJSONObject);
				

			}
		} catch (Exception e) {
			Log.e(TAG, "Exception occurred when send msg");
		}
	}

}
