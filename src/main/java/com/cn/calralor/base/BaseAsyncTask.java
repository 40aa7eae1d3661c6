/*
 * Base for background tasks: a subclass does its work in doInBackground, and the result is handed
 * on the main thread to the OnPostResultListener given to the constructor. DataUtil and the shared
 * request parameters are obtained when the task is created.
 */
package com.cn.calralor.base;

import android.os.AsyncTask;

import com.cn.calralor.MyApplication;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.DataUtil;

import java.util.Map;

public abstract class BaseAsyncTask<D> extends AsyncTask<String, Integer, D>{
	
	protected BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
	protected DataUtil mDataUtil;
	protected OnPostResultListener<D> resultListener;
	protected Map<String, String> params;
	public BaseAsyncTask(OnPostResultListener<D> resultListener) {
		super();
		mDataUtil = DataUtil.getInstance();
		this.resultListener = resultListener;
		// The base parameters are taken once here, when the task is built.
		params = BaseParams.getInstance().getBaseParams();
	}
	@Override
	protected abstract D doInBackground(String... params);
	@Override
	protected void onPostExecute(D result) {
		// A cancelled task, or one created without a listener, drops its result.
		if(!isCancelled()&&resultListener!=null)
			resultListener.onPostResult(result);
	}

}
