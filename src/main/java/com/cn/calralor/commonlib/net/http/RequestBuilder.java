/*
 * Collects the method, URL, tag, encryption flag and parameters through chained setters; execute
 * then hands the builder to a new HttpTask. Encryption is on unless turned off.
 */
package com.cn.calralor.commonlib.net.http;

import android.text.TextUtils;

import java.util.Map;

public class RequestBuilder {
	
    public Method method;
	public String tag;
	public String url;
	public boolean isEncrypt = true;
	public boolean isAutoShowErrorRes;
	public Map<String, String> mapParams;

	public RequestBuilder(Method method) {
		super();
		this.method = method;
	}

	public RequestBuilder encrypt(boolean isEncrypt) {
		this.isEncrypt = isEncrypt;
		return this;
	}

	/**
	 * 自动显示异常信息。
	 * @param showErrorRes
	 * @return
	 */
	public RequestBuilder authShowErrorRes(boolean showErrorRes) {
		this.isAutoShowErrorRes = showErrorRes;
		return this;
	}

	public RequestBuilder url(String url) {
		this.url = url;
		return this;
	}
	
	public RequestBuilder tag(String tag) {
		this.tag = tag;
		return this;
	}
	
	/**
	 * Object fields are merged into a new map, and params already collected win over fields with
	 * the same name.
	 */
	public RequestBuilder params(Object params){
		if(params!= null){
			this.mapParams = ParamsUtil.mergeObj2MapParams(params,mapParams);
		}
		return this;
	}
	
	/**
	 * Entries from this map win over same-named params collected earlier.
	 */
	public RequestBuilder params(Map<String,String> params){
		if(params!= null){
			this.mapParams = ParamsUtil.mergeParams(mapParams,params);
		}
		return this;
	}
	
	
	public void execute(){
		execute(null);
	}
	
	public void execute(BaseHttpCallback httpCallback){
		// With a null or empty URL nothing is sent and no callback is called.
		if(!TextUtils.isEmpty(url)){
			HttpTask task = new HttpTask(this,httpCallback);
			task.execute();
		}
	}
	
}
