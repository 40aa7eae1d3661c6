/*
 * Keeps process-wide common headers and parameters in static maps. It merges them with per-request
 * parameters, URL query pairs and an object's public fields into the string maps HttpTask sends.
 * Headers are read and written under the class lock, and a User-Agent is added on first read if
 * none was set.
 */
package com.cn.calralor.commonlib.net.http;

import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.utils.SystemUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Headers;

public class ParamsUtil{
	
	/**
	 * Each setter replaces a map's whole contents. Entries with empty values stay in the map but
	 * are skipped when headers or params are built.
	 */
	private static final Map<String, String> commonMapHeaders = new HashMap<>();
	private static final Map<String, String> commonMapParams = new HashMap<>();
	
	public static synchronized void setCommonHeaders(Map<String,String> mapHeaders){
		if(mapHeaders != null){
			commonMapHeaders.clear();
			commonMapHeaders.putAll(mapHeaders);
		}
	}

	public static void setCommonParams(Map<String,String> mapParams){
		if(mapParams != null){
			commonMapParams.clear();
			commonMapParams.putAll(mapParams);
		}
	}

	public static synchronized Headers getHeaders(){
		if(!commonMapHeaders.containsKey("User-Agent")){
			// Stored in the shared map so later calls reuse it; a User-Agent set by the caller
			// takes precedence.
			commonMapHeaders.put("User-Agent", "DogWhere Android " + SystemUtil.getAppVersionName(MyApplication.getInstance()));
		}
		Headers.Builder builder = new Headers.Builder();
		Iterator<Entry<String, String>> iter = commonMapHeaders.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) iter.next();
			if(TextUtils.isEmpty(entry.getValue())){
				continue;
			}
			builder.add(entry.getKey(),entry.getValue());
		}
		return builder.build();
	}
	
	/**
	 * 合并URL参数，如果有。除去‘？’，‘&’，在匹配“参数=参数值”，并放入map参数中
	 * @param url
	 * @param mapParams
	 * @return
	 */
	public static Map<String,String> mergUrlAndParams(String url,Map<String,String> mapParams){
		// A non-null mapParams is filled in place and returned, not copied. For example,
		// "u?a=1&b=&c=x=y" gives a=1 and c="x=y"; b is skipped for its empty value, and a pair
		// without '=' is dropped.
		Map<String,String> params = new HashMap<>();
		if(mapParams != null){
			params = mapParams;
		}
		if(url.indexOf("?") > 0){
			String urlPrarms = url.substring(url.indexOf("?") + 1,url.length());
			String[] arrUrl = urlPrarms.split("&");
			for(String nvp:arrUrl){
				String[] nvps = nvp.split("=", 2);
				if(nvps.length > 1 && !TextUtils.isEmpty(nvps[1])){
					params.put(nvps[0], nvps[1]);
				}
			}
		}
		return params;
	}

	/**
	 * 合并 CommoonParams 到参数列表
	 * @param mapParams
	 * @return
	 */
	public static Map<String, String> mergeCommoonParams(Map<String, String> mapParams) {
		// The given map is changed in place, and common values overwrite caller values with the
		// same name. Null or empty common values are skipped.
		Map<String,String> params = new HashMap<>();
		if(mapParams != null){
			params = mapParams;
		}
		Iterator<Entry<String, String>> iter = commonMapParams.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = (Entry<String, String>) iter.next();
			if(entry.getValue() != null && !TextUtils.isEmpty(entry.getValue())){
				params.put(entry.getKey(), entry.getValue());
			}
		}
		return params;
	}

	public static Map<String, String> mergeParams(Map<String, String> mapParams, Map<String, String> mapFromAnnotation) {
		// Copies both into a new map; mapFromAnnotation is applied second, so its values win on
		// clashing keys.
		Map<String, String> mapParams2 = new HashMap<>();
		if(mapParams != null){
			mapParams2.putAll(mapParams);
		}
		if(mapFromAnnotation != null){
			mapParams2.putAll(mapFromAnnotation);
		}
		return mapParams2;
	}

	/**
	 * 把Object 类型转换为 Map<String,String> 类型的数据，并合并到Map中。  mapParams 优先
	 * @param objectParams
	 * @param mapParams
	 * @return
	 */
	public static Map<String, String> mergeObj2MapParams(Object objectParams, Map<String, String> mapParams) {
		// Reads only public fields, inherited ones included, through reflection. Null fields are
		// skipped, and a field that fails to read is printed and skipped. mapParams is applied
		// last, so its entries override field values.
		Map<String,String> params = new HashMap<>();
		if(objectParams != null) {
			Class<?> clazz = objectParams.getClass();
			for (int i = 0; i < clazz.getFields().length; i++) {
				try {
					Field f = clazz.getFields()[i];
					Object value = f.get(objectParams);
					if(value != null) {
						params.put(f.getName(), value.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		if(mapParams != null){
			params.putAll(mapParams);
		}
		return params;
	}
}
