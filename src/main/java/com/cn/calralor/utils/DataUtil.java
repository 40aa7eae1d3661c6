/*
 * Wraps HttpUtil's GET and POST calls and turns the returned JSON text into typed objects with
 * fastjson. GETs go through getJsonResult(url, params, isEncrypt) for the raw text, then through
 * getData. Overloads without a params argument use BaseParams' base parameters. The request and
 * parse methods catch their exceptions and return null, so a null result can mean a network
 * failure, empty text or a parse failure.
 */
package com.cn.calralor.utils;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.base.BaseParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DataUtil {

	/**
	 * Eagerly created shared instance. The class holds no state, so instances made through the
	 * public constructor behave the same.
	 */
	private static final DataUtil instance = new DataUtil();

	public DataUtil() {
	}

	public static DataUtil getInstance() {
		return instance;
	}

	public String getJsonResult(Object url, Map<String, String> params) {
		// The URL can be any object whose toString gives the address; the request goes through the
		// encrypted GET.
		return getJsonResult(url.toString(), params, true);
	}

	public String getJsonResult(String url, Map<String, String> params) {
		return getJsonResult(url, params, true);
	}

	public String getJsonResult(String url, Map<String, String> params, boolean isEncrypt) {
		String result = null;

		try {
			// isEncrypt chooses between HttpUtil's encrypted and plain GET; on any exception the
			// result stays null.
			result = isEncrypt ? HttpUtil.getInstance().httpGet(url, params) : HttpUtil.getInstance().httpGetNoEncrypt(url, params); // 使用get方式

		} catch (Exception e) {
			e.printStackTrace();
			try {
				result = null;

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return result;
	}

	public <T> T getJsonResult(Object url, Class<T> clazz) {
		return getJsonResult(url.toString(), BaseParams.getInstance().getBaseParams(), clazz);
	}

	public <T> T getJsonResult(String url, Class<T> clazz) {
		return getJsonResult(url, BaseParams.getInstance().getBaseParams(), clazz);
	}

	public <T> T getJsonResult(Object url, Map<String, String> params, Class<T> clazz) {
		return getJsonResult(url.toString(), params, clazz);
	}

	public <T> T getJsonResult(String url, Map<String, String> params,
			Class<T> clazz) {
		T t = null;
		// Uses the two-argument overload, so typed GETs always take the encrypted path.
		String result = getJsonResult(url, params);
		// Null or empty text skips parsing and returns null.
		if (!Tools.isEmpty(result)) {
			t = getData(result, clazz);
		}
		return t;
	}

	public  String postJsonResult(String url, Map<String, String> params, Object obj) {
		String result = null;

        try {
            result = HttpUtil.getInstance().httpPost(url, params, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
	}

    public <T> T postJsonResult(String url, Object obj, Class<T> clazz) {
        return postJsonResult(url, BaseParams.getInstance().getBaseParams(), obj, clazz);
    }

	/**
	 * Posts obj with params. Empty text or any exception gives null, and the two catch branches
	 * differ only in their log message.
	 */
	public <T> T postJsonResult(String url, Map<String, String> params, Object obj, Class<T> clazz) {
		T t = null;

		try {
			String jo = HttpUtil.getInstance().httpPost(url, params, obj);
			if (!Tools.isEmpty(jo)) {
                t = getData(jo, clazz);
            }

		} catch (JSONException e) {
			e.printStackTrace();
            LogUtils.d("postJsonResult: JSONException");
		} catch (Exception e) {
            LogUtils.d("postJsonResult: Exception");
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * Same as the object version, but posts raw bytes.
	 */
	public <T> T postJsonResult(String url, Map<String, String> params, byte[] b, Class<T> clazz) {
		T t = null;

		try {
			String jo = HttpUtil.getInstance().httpPost(url, params, b);
			if (!Tools.isEmpty(jo)) {
                t = getData(jo, clazz);
            }

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public <T> T getData(String result, Class<T> clazz) {
		T listObj = null;
		try {
			// If clazz accepts a String, such as String.class or Object.class, the raw text is
			// returned unparsed. Any other class is parsed as one JSON object.
			if(!clazz.isInstance(new String()))
				listObj = JSON.parseObject(result, clazz);
            else
                listObj = (T) result;

		} catch (Exception e) {
			e.printStackTrace();
            LogUtils.d("getData 失败");
		}
		return listObj;
	}

	public <T> List<T> getListData(String result, Class<T> clazz) {
		List<T> listData = null;
		try {
			// Parses a JSON array into a list of clazz and returns null on bad input.
			listData = JSON.parseArray(result, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}
}
