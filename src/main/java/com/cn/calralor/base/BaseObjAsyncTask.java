/*
 * AsyncTask base that loads the shared base request parameters when it is built and leaves the
 * work to doInBackground. It hands the result to the listener on the UI thread unless the task was
 * cancelled.
 */
package com.cn.calralor.base;

import android.os.AsyncTask;

import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.DataUtil;

import java.util.Map;

public abstract class BaseObjAsyncTask<T, D> extends AsyncTask<T, Integer, D> {
	protected OnPostResultListener<D> resultListener;
	protected Map<String, String> params;

	protected DataUtil mDataUtil = DataUtil.getInstance();

	public BaseObjAsyncTask(OnPostResultListener<D> resultListener) {
		this.resultListener = resultListener;
		// The map from BaseParams is fetched per task at construction, so subclasses add their own
		// keys to it before sending.
		params = BaseParams.getInstance().getBaseParams();
	}

	@Override
	protected abstract D doInBackground(T... params);

	@Override
	protected void onPostExecute(D result) {
		// 如果取消了,就不需要执行
		if (!isCancelled() && resultListener != null) {
			resultListener.onPostResult(result);
		}
	}
}
