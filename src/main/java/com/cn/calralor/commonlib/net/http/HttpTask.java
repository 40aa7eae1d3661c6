/*
 * Runs one HTTP request off the main thread. The constructor merges common, caller and URL-query
 * parameters, strips the query from the URL and registers the task with HttpManager under its key.
 * doInBackground builds a GET or POST OkHttp request, executes it synchronously and copies the
 * result into an HttpResponse. On the main thread, onPostExecute then decrypts the body if needed,
 * parses it into the callback's model type and routes it to onSuccess or onFailure. When a
 * callback is set, onResponse() is called last in every case.
 */
package com.cn.calralor.commonlib.net.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.utils.EncryptUtil;
import com.cn.calralor.utils.JsonFormatUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UrlParamsUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpTask extends AsyncTask<Void,Long,HttpResponse> {

	public static final String DEFAULT_HTTP_TASK_KEY = "default_http_task_key";
	private Map<String, String> mParams;
	private String mRequestKey;
	private String url;
	private OkHttpClient mOkHttpClient;
	private BaseHttpCallback mHttpCallback;
	private Method method;
	private boolean isEncrypt;
	
	public HttpTask(RequestBuilder requestBuilder, BaseHttpCallback httpCallback) {
		this.isEncrypt = requestBuilder.isEncrypt;
		this.method = requestBuilder.method;
		this.url = requestBuilder.url;
		this.mRequestKey = requestBuilder.tag;
		mHttpCallback = httpCallback;
		
		// Common params are merged first, so URL query values added next replace common ones that
		// have the same name.
		mParams = ParamsUtil.mergeCommoonParams(requestBuilder.mapParams);
		// indexOf > 0 means a '?' at position 0 is not treated as a query. For example,
		// "api/list?page=2" becomes url "api/list" with page=2 in the params.
		if(url.indexOf("?") > 0){
			mParams = ParamsUtil.mergUrlAndParams(url, mParams);
			url = url.substring(0, url.indexOf("?"));
		}
		// Requests without a tag all share this default key in HttpManager.
		if(TextUtils.isEmpty(mRequestKey)){
			mRequestKey = DEFAULT_HTTP_TASK_KEY;
		}
		mOkHttpClient = HttpManager.getInstance().getOkHttpClient();
		HttpManager.getInstance().addTask(mRequestKey,this);
	}

	@Override
	protected HttpResponse doInBackground(Void... params) {
		Response response = null;
		HttpResponse responseData = new HttpResponse();
		try {
			Request.Builder requestBuilder = new Request.Builder();
			// For GET the params go into the URL. For POST they go into a body wrapped in
			// ProgressRequestBody, which reports back through updateProgress.
			switch(method){
			case GET:
				url = UrlParamsUtil.fullUrl(isEncrypt,url,mParams);
				requestBuilder.get();
				break;
			case POST:
				RequestBody body = UrlParamsUtil.getResuestBody(isEncrypt, url,mParams);
				ProgressRequestBody progressBody = new ProgressRequestBody(body,this);
				requestBuilder.post(progressBody);
				break;
			}
			
			requestBuilder.url(url)
				.headers(ParamsUtil.getHeaders())
				.tag(mRequestKey);
			Request request = requestBuilder.build();
			request.url();
			Call call = mOkHttpClient.newCall(request);
			response = call.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(response != null){
			responseData.setResponseNull(false);
			responseData.setCode(response.code());
			responseData.setMessage(response.message());
			responseData.setSuccess(response.isSuccessful());
			// If reading the body fails it stays empty, which parseResponseBody later reports as
			// "result empty".
			String respBody = "";
			try {
				respBody = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
			responseData.setResponse(respBody);
			responseData.setHeaders(response.headers());
		}else{
			responseData.setResponseNull(true);
		}
		responseData.setHttpResponse(response);
		return responseData;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mHttpCallback != null){
			mHttpCallback.onStart();
		}
	}

	/**
	 * The done flag travels as a long (1 for true); onProgressUpdate reads index 0 as progress, 1
	 * as speed and 2 as done.
	 */
	protected void updateProgress(int updateCount, long speed, int done) {
		publishProgress(new Long[]{(long) updateCount,speed,(long) done});
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);
		if(mHttpCallback != null){
			long progress = values[0];
			long speed = values[1];
			long done = values[2];
			mHttpCallback.onProgress((int) progress,speed,done==1);
		}
	}
	
	@Override
	protected void onPostExecute(HttpResponse responseData) {
		super.onPostExecute(responseData);
		if(responseData.isResponseNull()){
			if(mHttpCallback != null){
				mHttpCallback.onFailure(BaseHttpCallback.SERVER_ERROR,"http not response");
			}
		}else{
			if(mHttpCallback != null){
				// The raw response is handed over before parsing, including for non-2xx statuses.
				mHttpCallback.onResponse(responseData.getHttpResponse());
			}
			// isSuccess reflects the HTTP status, not the business result field, which
			// HttpCallback checks later.
			if(responseData.isSuccess()){
				String respBody = responseData.getResponse();
				if(isEncrypt){
					LogUtils.e("\u89e3\u5bc6\u540e result= "+ JsonFormatUtil.formatJson(EncryptUtil.desDecrypt(respBody)));
				}else{
					LogUtils.e("result= "+ JsonFormatUtil.formatJson(respBody));
				}
				if(mHttpCallback != null){
					parseResponseBody(responseData,mHttpCallback);
				}
			}else{
				if(mHttpCallback != null){
					int code = responseData.getCode();
					String msg = responseData.getMessage();
					mHttpCallback.onFailure(code, msg);
				}
			}
		}
		if(mHttpCallback != null){
			mHttpCallback.onResponse();
		}
	}

	@SuppressWarnings("unchecked")
	private void parseResponseBody(HttpResponse responseData,BaseHttpCallback callback) {
		if(callback != null){
			String result = responseData.getResponse();
			if(isEncrypt){
				result = EncryptUtil.desDecrypt(result);
			}
			if(TextUtils.isEmpty(result)){
				callback.onFailure(BaseHttpCallback.SERVER_ERROR,"result empty");
			}else{
				// String callbacks get the decrypted text unparsed; other types go through
				// fastjson, using the type resolved in the callback's constructor.
				if(callback.type == String.class){
					callback.onSuccess(result);
				}else{
					Object obj;
					try {
						obj = JSON.parseObject(result, callback.type);
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure(BaseHttpCallback.JSON_PARSE_ERROR,"json parse error");
						return;
					}
					// A parse that returns null is reported as a parse error instead of being
					// passed on.
					if(obj != null){
						LogUtils.e(obj.getClass().getSimpleName());
						callback.onSuccess(obj);
						return;
					}
					callback.onFailure(BaseHttpCallback.JSON_PARSE_ERROR,"json parse object null");
				}
			}
		}
	}
	
}
