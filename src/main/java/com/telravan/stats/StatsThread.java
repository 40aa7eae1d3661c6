/*
 * Runs one lifecycle step. Type 1 saves session info through StatsManager.dataSaveManager with the
 * appkey. Type 0 waits two seconds, then saves pause data. Any other type does nothing.
 */
package com.telravan.stats;

import android.content.Context;
import android.util.Log;

/**
 * 
 * 启动一个线程开启相关数据收集业务
 * 
 */

final class StatsThread extends Thread {

	private Context mContext;

	private String appkey;

	private String channel;

	private int type;

	/**
	 * Shared by all instances, so runs are serialized, including the two-second wait; a later
	 * thread blocks until an earlier one finishes.
	 */
	private static final Object LOCK = new Object();

	protected static String TAG ="StatsThread";

	StatsThread(Context context, String appkey, String channel, int type) {
		mContext = context;
		
		this.type = type;
		
		this.appkey = appkey;
		
		this.channel = channel;

	}

	/**
	 * Leaves channel null.
	 */
	StatsThread(Context context, String appkey, int type) {
		mContext = context;
		
		this.type = type;
		
		this.appkey = appkey;
		
	}

	/**
	 * Leaves both appkey and channel null, so a type 1 run passes a null appkey.
	 */
	StatsThread(Context context, int type) {
		mContext = context;
		
		this.type = type;
		
	}
	

	public void run() {
		try {
			synchronized (LOCK) {
				String className = mContext.getClass().getName();

				// 1：onResume，0：onPause
				if (type == 1) {

					Log.i(TAG, "【onResumeAsyc:】" + className);

					StatsManager.dataSaveManager.manageSaveSessionInfo(mContext,appkey);

				} else if (type == 0) {
					Log.i(TAG, "【onPauseAsyc: 】" + className);
					try {

						if (mContext == null) {
							Log.e(TAG, "unexpected null context");
						} else {

							Thread.sleep(2000);

							StatsManager.dataSaveManager.appDataSaveOnPause(mContext);
						}

					} catch (Exception e) {
						Log.e(TAG, "Exception occurred in Smda.onRause(). ");
					}

				}

			}

		} catch (Exception e) {

			Log.e(TAG, "Exception occurred when recording usage.");
		}

	}

}
