/*
 * Runs caller-supplied work through an AsyncListener. The listener's doInBackground runs on the
 * AsyncTask worker thread, and its result goes to onPostResult on the main thread.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

public class LocalAsyncTask<T> extends AsyncTask<Void, Integer, T> {
	private AsyncListener<T> asyncListener;
	
	public LocalAsyncTask(AsyncListener<T> tAsyncListener){
		this.asyncListener = tAsyncListener;
	}

	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		values[0].intValue();
	}

	@Override
	protected T doInBackground(Void... params) {
		// The listener is called without a null check, so a task built with a null listener fails
		// here with a NullPointerException.
		return asyncListener.doInBackground();
	}
	
	@Override
	protected void onPostExecute(T result) {
		asyncListener.onPostResult(result);
	}

	public interface AsyncListener<T> {
		public T doInBackground();

		public void onPostResult(T result);
	}
}
