/*
 * Loader base that keeps the last result in mData. onStartLoading delivers that result at once and
 * starts a new background load only when nothing is cached or the content changed; onStopLoading
 * cancels a running load. Subclasses implement loadInBackground using url, params and obj from the
 * constructors.
 */
package com.cn.calralor.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.cn.calralor.utils.DataUtil;

import java.util.Map;

public abstract class BaseAsyncTaskLoader<D> extends AsyncTaskLoader<D>{
	protected D mData;
	protected DataUtil mDataUtil ;
	
	protected Context context;
	protected String url;
	protected Map<String, String> params;
	protected Object obj;
	

	public BaseAsyncTaskLoader(Context context) {
		super(context);
		mDataUtil = DataUtil.getInstance();
		this.context=context;
	}
	public BaseAsyncTaskLoader(Context context, String url,
			Object obj) {
		super(context);
		mDataUtil = DataUtil.getInstance();
		this.context = context;
		this.url = url;
		this.params = BaseParams.getInstance().getBaseParams();;
		this.obj = obj;
	}
	public BaseAsyncTaskLoader(Context context, String url, Map<String, String> params,
			Object obj) {
		super(context);
		mDataUtil = DataUtil.getInstance();
		// A null params argument is replaced with the base parameters before the field is
		// assigned.
		if(params==null){
			params = BaseParams.getInstance().getBaseParams();;
		}
		this.context = context;
		this.url = url;
		this.params = params;
		this.obj = obj;
	}
	public BaseAsyncTaskLoader(Context context, String url
			) {
		this(context,url,BaseParams.getInstance().getBaseParams(),null);
	}
	@Override
	public void deliverResult(D data) {
		
		// The result is cached even while stopped, so the next onStartLoading can deliver it
		// without reloading.
		mData = data;
		if(isStarted()){
			super.deliverResult(data);
		}
	}
	@Override
	protected void onStartLoading() {
		if(mData!=null){
			deliverResult(mData);
		}
		// With a cached result and no content change, no new background load is started.
		if(takeContentChanged()||mData==null){
			forceLoad();
		}
	}
	@Override
	protected void onStopLoading() {
		// Cancels a running load; the result already in mData is kept.
		cancelLoad();
	}
	
	@Override
	public abstract D loadInBackground();

}
