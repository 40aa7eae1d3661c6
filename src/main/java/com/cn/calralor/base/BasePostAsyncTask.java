/*
 * AsyncTask base for requests that submit or change data. Each task takes the shared base
 * parameters when built and exposes shared preferences and DataUtil to subclasses. Their
 * doInBackground receives untyped Object arguments, and the result reaches the listener on the UI
 * thread only if the task was not cancelled.
 */
package com.cn.calralor.base;

import android.os.AsyncTask;

import com.cn.calralor.MyApplication;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.DataUtil;

import java.util.Map;

/**
 * 用于向服务器提交数据和更改数据的异步请求
 * 
 * @param <D>
 */
public abstract class BasePostAsyncTask<D> extends AsyncTask<Object, Integer, D> {
	protected OnPostResultListener<D> resultListener;
	protected Map<String, String> params;

	protected BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
	protected DataUtil mDataUtil = DataUtil.getInstance();

	public BasePostAsyncTask(OnPostResultListener<D> resultListener) {
		this.resultListener = resultListener;
		params = BaseParams.getInstance().getBaseParams();
	}

	@Override
	protected abstract D doInBackground(Object... params);

	@Override
	protected void onPostExecute(D result) {
		// 如果取消了,就不需要执行
		if (!isCancelled() && resultListener != null) {
			// A null listener is allowed; the result is then simply dropped.
			resultListener.onPostResult(result);
		}
	}
}
