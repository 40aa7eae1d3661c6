/*
 * Static helpers that turn an event into the JSON object sent for statistics. Both builders stamp
 * eventid, the current date and time, the login account from preferences and type "ekv". They
 * choose pageName from the event's own value, then the stored startPage, then the context class
 * name. A JSONException makes them return null.
 */
package com.telravan.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用类
 * 
 * 
 */
class Utils {
	
	/**
	 * 获取当前年月日以及时间
	 * @return String
	 */
	protected static String getDateFormat() {
		// The pattern has a single space, so callers splitting on it get "yyyy-MM-dd" and
		// "HH:mm:ss:SSS", with a colon before the milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Date date = new Date();
		return sdf.format(date);
	}
	
	/**
	 * 将HashMap中的键值对组装成JSONObject格式的事件数据
	 * 
	 * @param pHashMap
	 *            事件数据
	 * @param pEventId
	 *            事件ID
	 * @return 事件JSONObject格式数据
	 */
	public static JSONObject hashMapToJSONObject(Map<String, String> pHashMap,
			String pEventId, SharedPreferences pSharedPreferences,Context context) {
		JSONObject jsonObj = new JSONObject();
		String strDate = Utils.getDateFormat();// 时间
		String strCreateDate = strDate.split(" ")[0];
		String strCreateTime = strDate.split(" ")[1];
		try {
			jsonObj.put("eventid", pEventId);// 设置事件ID
			jsonObj.put("date", strCreateDate);// 设置创建日期
			jsonObj.put("time", strCreateTime);// 设置创建时间
			jsonObj.put("loginAcctNum", pSharedPreferences.getString("smda_loginAcctNum", ""));//登陆账号
			
			jsonObj.put("type", "ekv");
			String key = "pageName";
			String value = pHashMap.get(key);
			if(!TextUtils.isEmpty(value)){
				jsonObj.put(key, value);
			}else{
				if(TextUtils.isEmpty(pSharedPreferences.getString("startPage", ""))){
					jsonObj.put(key, context.getClass().getName());
				}else{
					jsonObj.put(key, pSharedPreferences.getString("startPage", ""));
				}
			}
			
			// Map entries are copied last, so they override the fixed fields set above, and a null
			// value becomes "". For example, a map pageName of "" first gets the fallback at
			// 918–921, then is overwritten with "".
			for (Map.Entry<String, String> entry : pHashMap.entrySet()) {
				if(entry.getValue()==null){
					jsonObj.put(entry.getKey().toString(), "");
				}else{
					jsonObj.put(entry.getKey().toString(),
							entry.getValue().toString());
				}
				
			}
			return jsonObj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将日志JSON格式组装成所需要JSONObject数据
	 * 
	 * @param sJsonObject
	 *            事件
	 * @param pEventId
	 *            事件ID
	 * @return 事件所需要JSONObject
	 */
	public static JSONObject assembleJSONObject(String sJsonObject,
			String pEventId, SharedPreferences pSharedPreferences,Context context) {
		try {

			JSONObject jsonObject = new JSONObject(sJsonObject);
			
			String strDate = Utils.getDateFormat();// 时间
			String strCreateDate = strDate.split(" ")[0];
			String strCreateTime = strDate.split(" ")[1];
			// Here the fixed fields overwrite any same-named keys in the parsed text, the opposite
			// order from hashMapToJSONObject. Text that does not parse as JSON throws
			// JSONException, so the method returns null.
			jsonObject.put("eventid", pEventId);// 设置事件ID
			jsonObject.put("date", strCreateDate);// 设置创建日期
			jsonObject.put("time", strCreateTime);// 设置创建时间
			jsonObject.put("loginAcctNum", pSharedPreferences.getString("smda_loginAcctNum", ""));//登陆账号
			
			jsonObject.put("type", "ekv");
			String key = "pageName";
			String value = (String) jsonObject.opt(key);
			if(!TextUtils.isEmpty(value)){
				jsonObject.put(key, value);
			}else{
				if(TextUtils.isEmpty(pSharedPreferences.getString("startPage", ""))){
					jsonObject.put(key, context.getClass().getName());
				}else{
					jsonObject.put(key, pSharedPreferences.getString("startPage", ""));
				}
			}
			
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;

		}

	}
}
