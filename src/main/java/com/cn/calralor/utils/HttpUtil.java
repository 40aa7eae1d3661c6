/*
 * Sends GET and POST requests over HttpURLConnection and downloads files, returning response
 * bodies as strings. When encryption applies and the URL starts with UriUtil.getUriBase(), the
 * query or body is run through EncryptUtil.desEncrypt and sent as the single parameter
 * paramsdogwhere, and the response is passed through desDecrypt. Other URLs go out as given,
 * except that unencrypted GETs URL-encode Chinese values. Each HTTPS request first resets the
 * process-wide default SSL socket factory in trustAllHosts, then gets the hostname verifier below.
 * Socket timeouts become a JSON BaseEntity with result "-1"; other errors propagate to the caller.
 */
package com.cn.calralor.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;

import com.cn.calralor.entity.BaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpUtil {
	/**
	 * Single shared instance reached through getInstance; the constructor is private.
	 */
	private final static HttpUtil instance = new HttpUtil();
	// Delegates to the platform's default hostname verification
	private final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};


	/**
	 * Only httpPost reads this field, and nothing in this class reassigns it, so POST bodies to
	 * the base URI are always encrypted; httpGet takes its own isEncrypt argument instead.
	 */
	private boolean isEncrypt = true;

	private HttpUtil() {
	}

	public static HttpUtil getInstance() {
		return instance;
	}

	/**
	 * 防止 包含汉字乱码
	 *
	 * @param url
	 * @return
	 */
	private String getEncodeUrl(String url) {
		if (url.contains("?")) {
			// 分割URL
			String urlPath = url.substring(0, url.indexOf("?"));
			String[] paramsArray = url.substring(url.indexOf("?") + 1, url.length()).split("&");
			StringBuilder params = new StringBuilder();
			for (int j = 0; j < paramsArray.length; j++) {
				if (paramsArray[j].contains("=")) {
					String paramsKey = paramsArray[j].substring(0, paramsArray[j].indexOf("="));
					String paramsValue = paramsArray[j].substring(paramsArray[j].indexOf("=") + 1, paramsArray[j].length());
					if (Tools.isContainChinese(paramsValue)) {
						try {
							params.append(paramsKey).append("=").append(URLEncoder.encode(paramsValue, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							params.append(paramsKey).append("=").append(paramsValue);
						}
					} else {
						params.append(paramsKey).append("=").append(paramsValue);
					}
					if (j != paramsArray.length - 1) {
						params.append("&");
					}

				} else {
					params.append(paramsArray[j]);
				}
			}
			url = urlPath + "?" + params.toString();
		}
		return url;
	}

	@SuppressLint("UseValueOf")
	public String httpGetNoEncrypt(String url, Map<String, String> params) throws Exception {
		return httpGet(url, params, false);
	}

	public String httpGet(String url, Map<String, String> params) throws Exception {
		return httpGet(url, params, true);
	}

	/**
	 * Encrypt mode only changes URLs under the base URI: the whole query becomes
	 * paramsdogwhere=<URL-encoded ciphertext>, and a URL with no query still sends an encrypted
	 * key=value placeholder. The params map is sent as request headers, not as query parameters.
	 */
	public String httpGet(String url, Map<String, String> params, boolean isEncrypt) throws Exception {
		LogUtils.e("httpGet-加密前:", url);
		if (isEncrypt) {
			if (url.startsWith(UriUtil.getUriBase())) {
				if (url.contains("?")) {
					String urlPath = url.substring(0, url.indexOf("?"));
					String urlParams = url.substring(url.indexOf("?") + 1, url.length());
					url = urlPath + "?paramsdogwhere=" + URLEncoder.encode(EncryptUtil.desEncrypt(urlParams), "UTF-8");
				} else {
					url = url + "?paramsdogwhere=" + URLEncoder.encode(EncryptUtil.desEncrypt("key=value"), "UTF-8");
				}
			}
		} else {
			url = getEncodeUrl(url);
			LogUtils.e("httpGet-getEncodeUrl:", url);
		}
		URL mUrl = new URL(url);
		HttpURLConnection conn = null;
		// For HTTPS, the default socket factory is reset before opening, so the new connection
		// picks it up.
		if (mUrl.getProtocol().toLowerCase().equals("https")) {
			LogUtils.e("mUrl.getProtocol(): " + mUrl.getProtocol());
			trustAllHosts();
			HttpsURLConnection https = (HttpsURLConnection) mUrl.openConnection();
			https.setHostnameVerifier(DO_NOT_VERIFY);
			conn = https;
		} else {
			conn = (HttpURLConnection) mUrl.openConnection();
		}
		conn.setRequestMethod("GET");
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		conn.setConnectTimeout(60 * 1000);
		conn.setReadTimeout(60 * 1000);
		String result;
		try {
			// For a non-2xx status the error stream is read when present, so the server's body is
			// still returned; if there is none, getInputStream may throw an IOException that
			// reaches the caller.
			int statusCode = conn.getResponseCode();
			if (statusCode >= 200 && statusCode < 300) {
				result = retrieveInputStream(conn.getInputStream());
			} else {
				InputStream es = conn.getErrorStream();
				result = retrieveInputStream(es != null ? es : conn.getInputStream());
			}
			// The rewritten URL still begins with the base URI, so this check gives the same
			// answer as the one made before the request, and only encrypted calls are decrypted.
			if (isEncrypt) {
				if (url.startsWith(UriUtil.getUriBase())) {
					result = EncryptUtil.desDecrypt(result);
				}
			}
			LogUtils.e("result解密后", result);
		} catch (SocketTimeoutException e) {
			BaseEntity entity = new BaseEntity();
			entity.message = "请求超时";
			entity.result = "-1";
			result = JSON.toJSONString(entity);
		} finally {
			conn.disconnect();
		}
		return result;
	}

	/**
	 * userId:用户id
	 */
	@SuppressLint("UseValueOf")
	public String httpPost(String url, Map<String, String> params, Object obj) throws Exception {
		// Unlike httpGet, the URL is never rewritten: params again become headers, and obj's
		// public fields become a form-style body.
		URL mUrl = new URL(url);
		HttpURLConnection conn = null;
		if (mUrl.getProtocol().toLowerCase().equals("https")) {
			LogUtils.e("mUrl.getProtocol(): " + mUrl.getProtocol());
			trustAllHosts();
			HttpsURLConnection https = (HttpsURLConnection) mUrl.openConnection();
			https.setHostnameVerifier(DO_NOT_VERIFY);
			conn = https;
		} else {
			conn = (HttpURLConnection) mUrl.openConnection();
		}
		// The stored user's id is sent as a userId header when it is positive; getUser() must
		// return a non-null user here.
		int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
		if (userId > 0) {
			conn.setRequestProperty("userId", String.valueOf(userId));
		}
		conn.setRequestMethod("POST");
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}

		conn.setConnectTimeout(60 * 1000);
		conn.setReadTimeout(60 * 1000);
		// This must be set before getOutputStream, which otherwise refuses to write a request
		// body.
		conn.setDoOutput(true);
		String result = null;
		try {
			String params_byte = getBodyParams(obj);
			LogUtils.e("httpPost-加密前:", url + "?" + params_byte);
			if (isEncrypt) {
				if (url.startsWith(UriUtil.getUriBase())) {
					// The plain a=1&b=2 string is encrypted as a whole and sent as the single
					// field paramsdogwhere.
					params_byte = "paramsdogwhere=" + URLEncoder.encode(EncryptUtil.desEncrypt(params_byte), "UTF-8");
				}
			}
			conn.getOutputStream().write(params_byte.getBytes("UTF-8"));
			int statusCode = conn.getResponseCode();
			if (statusCode >= 200 && statusCode < 300) {
				result = retrieveInputStream(conn.getInputStream());
			} else {
				InputStream es = conn.getErrorStream();
				result = retrieveInputStream(es != null ? es : conn.getInputStream());
			}
			if (isEncrypt) {
				if (url.startsWith(UriUtil.getUriBase())) {
					result = EncryptUtil.desDecrypt(result);
				}
			}
			LogUtils.e("result解密后", result);
		} catch (SocketTimeoutException e) {
			BaseEntity entity = new BaseEntity();
			entity.message = "请求超时";
			entity.result = "-1";
			result = JSON.toJSONString(entity);
		} finally {
			conn.disconnect();
		}
		return result;
	}

	/**
	 * Reads an InputStream and converts it to a String.
	 * 
	 * @param is
	 *            InputStream to be read and converted to a string.
	 * @return String object read from InputStream.
	 */
	protected String retrieveInputStream(InputStream is) throws IOException {
		// Copies the stream one byte at a time until the end of the stream and decodes it with the
		// platform default charset; the stream is not closed here.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i;
		while (true) {
			i = is.read();
			if (i != -1) {
				baos.write(i);
			} else {
				break;
			}
		}
		return baos.toString();
	}

	@SuppressWarnings("rawtypes")
	private String getBodyParams(Object obj) {
		StringBuffer sb = new StringBuffer();
		if (obj != null) {
			Class cls = obj.getClass();
			for (int i = 0; i < cls.getFields().length; i++) {
				try {
					Field f = cls.getFields()[i];
					Object value = f.get(obj);
					if (value != null) {
						sb.append(f.getName()).append("=").append(value.toString()).append("&");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sb.length() > 0 && sb.toString().endsWith("&") ? sb.substring(0, sb.length() - 1) : sb.toString();
	}

	/**
	 * 给定一个路径名， 下载文件到指定的目录中
	 */
	public File downfile(String path, ProgressBar pb, Handler handler) throws Exception {
		// Because of the cast, path must be an https URL. The file is saved under the external
		// storage root, named after the text following the last '/', and replaces any file of that
		// name.
		HttpsURLConnection conn = (HttpsURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(60 * 1000);
		conn.setRequestMethod("GET");
		int length = conn.getContentLength();// 文件的大小
		int code = conn.getResponseCode();
		if (code >= 200 && code < 300) {
			pb.setMax(length); // 设置进度条的最大长度
			InputStream is = conn.getInputStream();
			FileOutputStream fos = null;
			try {
				int index = path.lastIndexOf("/") + 1;
				String filename = path.substring(index, path.length());
				File file = new File(Environment.getExternalStorageDirectory(), filename);
				fos = new FileOutputStream(file);
				int len = 0;
				byte[] buffer = new byte[1024];// 缓冲区1k
				int total = 0;
				int percent = 0;
				String formatTotal = String.valueOf(length / 1024.0 / 1024.0);
				formatTotal = formatTotal.substring(0, formatTotal.indexOf(".") + 2);
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					pb.setProgress(total);
					// The percentage is floored: 512000 of 1024000 bytes gives 50.
					percent = (int) Math.floor(total / (double) (length) * 100);
					Message msg = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("percent", String.valueOf(percent) + "%");
					bundle.putInt("currentLength", total);
					bundle.putInt("totalLength", length);
					// After each read of up to 1024 bytes, a message with what = 3 is posted
					// carrying the percent text, bytes so far and the total, so the handler must
					// treat 3 as download progress.
					msg.what = 3;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				fos.flush();
				return file;
			} finally {
				if (fos != null) {
					fos.close();
				}
				is.close();
				conn.disconnect();
			}

		}
		// For a non-2xx status nothing is written and null is returned.
		return null;
	}

	/**
	 * Called before every HTTPS request. Replacing the process-wide default socket factory also
	 * affects HttpsURLConnections opened elsewhere; errors are only printed.
	 */
	private static void trustAllHosts() {
		// Install a context that validates certificate chains against the system trust store
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
