/*
 * Builds the JSON payloads a stats client sends. App info comes from manifest metadata and package
 * info. Device info comes from telephony, Wi-Fi, locale, display and location sources, and
 * collectDeviceInfo combines the two into one string. The class also creates session ids and reads
 * DES-encrypted JSON cache files from app-private storage. Shared values arrive through
 * StaticInfo, LocationInfo, DataSaveManager and NetworkManager.key, while the networkType field
 * caches the last result of GetNetworkType.
 */
package com.telravan.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装数据
 */
class CollectDataManager {
	private static String TAG = "CollectDataManager";
	// 缓存网络类型
	private static int networkType = -2;

	/**
	 * 封装APP信息数据
	 */
	protected static JSONObject getAppInfo(Context context){
		JSONObject appInfoObject = new JSONObject();
		try {
			// Without an appkey the whole app block becomes null, and the caller then drops the
			// "appinfo" key.
			String appkey = getAppkey(context);

			if (appkey == null) {
				Log.e(TAG, "No appkey");
				appInfoObject = null;
			} else {
				String appVersionName = "Unknown";
				String appVersionCode = "Unknown";
				try {
					// Each lookup fetches package info separately; if the first throws, the second
					// never runs, so both stay "Unknown".
					appVersionName = context.getPackageManager().getPackageInfo(
									context.getPackageName(), 0).versionName;
					appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(
									context.getPackageName(), 0).versionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				appInfoObject.put("appid", appkey);
				appInfoObject.put("appkey", appkey);
				appInfoObject.put("sdktype", "Android");
				appInfoObject.put("sdkversion", "1.3.5");
				appInfoObject.put("appVersionName", appVersionName);
				appInfoObject.put("appversion", appVersionCode);
				String channel = getChannel(context);
				appInfoObject.put("channel", channel);

			}
		} catch (JSONException e) {
			appInfoObject = null;
		}
		return appInfoObject;
	}

	static String collectDeviceInfo(Context context){
		String result = null;
		try {
			JSONObject appInfo = getAppInfo(context);
			JSONObject deviceInfo = getDeviceInfo(context);
			JSONObject jsonObject = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so a failed app or
			// device block is simply absent from the output. result is null only when a
			// JSONException escapes.
			jsonObject.put("appinfo", appInfo);
			jsonObject.put("deviceinfo", deviceInfo);
			result = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * 封装设备信息
	 */
	protected static JSONObject getDeviceInfo(Context context) {
		JSONObject deviceObject = new JSONObject();
		SharedPreferences sharedPreferences = DataSaveManager.getSharedPreferencesState(context);
		try {
			String iCCId = getSimSerialN(context);
			// The ICCID key is written only for a non-empty serial.
			if (!TextUtils.isEmpty(iCCId)) {
				deviceObject.put("iccId", iCCId);
			}
			String deviceWifiName = "";
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			deviceWifiName = info.getSSID();
			// getSSID usually returns the name wrapped in double quotes, so "\"Home\"" is stored
			// as "Home".
			deviceWifiName = deviceWifiName.replace("\"", "");
			deviceObject.put("wifiname", deviceWifiName);
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceIMSI = telephonyManager.getSubscriberId();
			deviceObject.put("imsi", deviceIMSI);
			// A failure in this block loses only the fields after the failing step (imei, mac,
			// model, brand, carrier); the rest of the device object is still built.
			try {
				// The IMEI is read from the "smda_imei" preference rather than from telephony; if
				// it was never stored, put(null) leaves the key out.
				String deviceIMEI = sharedPreferences.getString("smda_imei", null);
				deviceObject.put("imei", deviceIMEI);
				String deviceMac = getMac(context);
				// An empty or null MAC is stored as the literal string "null".
				if (TextUtils.isEmpty(deviceMac)) {
					deviceObject.put("mac", "null");
				} else {
					deviceObject.put("mac", deviceMac);
				}
				// 查询设备品牌及型号
				deviceObject.put("devicemodel", android.os.Build.MODEL);
				deviceObject.put("devicebrand", android.os.Build.BRAND);
				// 查询运营商
				String carrierName = getProvidersName(deviceIMSI);
				deviceObject.put("carrier", carrierName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Configuration configuration;
			String deviceLanguage = null;
			String deviceCountry = null;
			String deviceTimeZone = null;
			configuration = context.getResources().getConfiguration();
			deviceLanguage = configuration.locale.getLanguage();// 获取语言
			deviceObject.put("language", deviceLanguage);
			Settings.System.getConfiguration(context.getContentResolver(), configuration);
			if (configuration != null && configuration.locale != null) {
				System.out.println("localConfiguration");
				// getDisplayCountry returns a readable country name such as "United States", not a
				// code.
				deviceCountry = configuration.locale.getDisplayCountry();// 获取国家代码
				deviceObject.put("country", deviceCountry);
				Calendar cal = Calendar.getInstance(configuration.locale);
				if (cal != null) {
					TimeZone timeZone = cal.getTimeZone();
					if (timeZone != null) {

						// The raw offset in milliseconds is divided by 3,600,000 as an integer.
						// For example, 28,800,000 gives "GMT+8", -18,000,000 gives "GMT-5" because
						// the minus comes from the number itself, and 19,800,000 truncates to
						// "GMT+5". Daylight saving is ignored.
						deviceTimeZone = "GMT" + (timeZone.getRawOffset() >= 0 ? "+" : "") + timeZone.getRawOffset() / (1000 * 60 * 60); // 获取时区
						deviceObject.put("timezone", deviceTimeZone);
					} else {
						deviceTimeZone = "GMT+8"; // 获取时区
						deviceObject.put("timezone", deviceTimeZone);
					}
				} else {
					deviceTimeZone = "GMT+8"; // 获取时区
					deviceObject.put("timezone", deviceTimeZone);
				}
			} else {
				deviceCountry = ""; // 获取国家代码
				deviceObject.put("country", deviceCountry);
				deviceTimeZone = "GMT+8"; // 获取时区
				deviceObject.put("timezone", deviceTimeZone);
			}

			try {
				String networkType = GetNetworkType(context);
				// A preset StaticInfo.accessType wins unless it is empty or "-2", but
				// GetNetworkType has already run and refreshed the cached networkType.
				if (!TextUtils.isEmpty(StaticInfo.accessType) && !StaticInfo.accessType.equals("-2")) {

					deviceObject.put("accesstype", StaticInfo.accessType);
				} else {
					deviceObject.put("accesstype", networkType);
				}
			} catch (Exception e) {
				Log.d(TAG, "getNetworkTypeException-->" + e.getMessage());
			}

			deviceObject.put("ostype", "Android");
			deviceObject.put("osversion", android.os.Build.VERSION.RELEASE);
			
			//检查手机是否root
			String isRoot = isRootSystem();
			deviceObject.put("isRoot", isRoot);


			//获取本机手机号
			String phoneNum = telephonyManager.getLine1Number();
			deviceObject.put("phoneNo", phoneNum);

			try {
				
				DisplayMetrics dm = new DisplayMetrics();
				WindowManager mWindowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				mWindowManager.getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				 // 高*宽
				String resolution = String.valueOf(height) + "*" + String.valueOf(width);
				deviceObject.put("resolution", resolution);

			} catch (Exception e) {
				deviceObject.put("resolution", "");
			}

			// Always prints six decimals, e.g. 39.9 becomes "39.900000", using the default
			// locale's decimal separator.
			DecimalFormat dcmFormat = new DecimalFormat("###.000000");
			String lat = String.valueOf(StaticInfo.latitude);
			String lon = String.valueOf(StaticInfo.longitude);
			// StaticInfo coordinates are used only when neither string is "-1" or "0.0"; otherwise
			// LocationInfo.location is used, and without either source both values are "-1".
			if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && !lat.equals("-1")
					&& !lon.equals("-1") && !lat.equals("0.0") && !lon.equals("0.0")) {
				deviceObject.put("latitude", String.valueOf(dcmFormat.format(StaticInfo.latitude)));
				deviceObject.put("longitude",
						String.valueOf(dcmFormat.format(StaticInfo.longitude)));
			} else {
				if (LocationInfo.location != null) {
					deviceObject.put("latitude", String.valueOf(dcmFormat
							.format(LocationInfo.location.getLatitude())));
					deviceObject.put(
							"longitude",
							String.valueOf(dcmFormat.format(LocationInfo.location
									.getLongitude())));
				} else {
					deviceObject.put("latitude", "-1");
					deviceObject.put("longitude", "-1");
				}

			}
		} catch (JSONException e) {
			deviceObject = null;
		} catch (SecurityException e) {
			// SecurityException, including one thrown by the SIM serial or subscriber-id lookups,
			// discards the whole device object.
			Log.e(TAG, "Failed to get IMEI. Forget to add permission READ_PHONE_STATE? ", e);
			deviceObject = null;
		}
		return deviceObject;
	}

	/**
	 * 创建SessionId
	 */
	protected static String createSessionId(String appkey, Context context) {
		SharedPreferences sharedPreferences = DataSaveManager.getSharedPreferencesState(context);
		String imei = sharedPreferences.getString("smda_imei", null);
		// When LAUNCH_TIME_FLAG is 2, the current date is committed synchronously under
		// "firstdate" before the id is built.
		if (StaticInfo.LAUNCH_TIME_FLAG == 2) {
			String firstdate = Utils.getDateFormat();
			sharedPreferences.edit().putString("firstdate", firstdate).commit();
		}

		// 获取时间戳
		long timestamp = System.currentTimeMillis();
		// The id concatenates three parts, e.g. appkey "k", timestamp 1000 and a missing IMEI give
		// "k1000null".
		String sessionId = appkey + String.valueOf(timestamp) + imei;
		return sessionId;
	}

	/**
	 * 从缓存日志中获取手机后台数据
	 */
	protected static JSONObject getPhoneBodyData(Context context) {
		JSONObject jsonObject = null;
		String packageName = DataSaveManager.getPackageNameCached(context);
		// The existence check looks in getFilesDir(), which is the same directory openFileInput
		// reads from, so a missing file returns null without throwing.
		File file = new File(context.getFilesDir().getPath(), packageName);
		FileInputStream is = null;
		int rc = 0;
		String jsonObjFromFiles = "";
		// The file is read in 16384-byte chunks and appended to one string before decryption,
		// because the DES text must be decrypted whole.
		byte[] data = new byte[16384];
		try {
			if (file.exists() && !file.equals(null)) {
				is = context.openFileInput(packageName);
				while ((rc = is.read(data)) != -1) {
					String str = new String(data, 0, rc);
					jsonObjFromFiles = jsonObjFromFiles + str;
				}
				if (jsonObjFromFiles.length() == 0) {
					return jsonObject;
				} else {
					try {
						// The text is decrypted with NetworkManager.key and then parsed; unlike
						// the two readers below, invalid JSON here keeps the file.
						jsonObjFromFiles = Des.decryptDES(jsonObjFromFiles, NetworkManager.key);
						jsonObject = new JSONObject(jsonObjFromFiles);
					} catch (JSONException e) {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
		}

		return jsonObject;
	}

	/** Closes a cached-file stream that was opened, whichever way its read ended. */
	private static void closeQuietly(FileInputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从缓存日志中获取手机历史数据
	 */
	protected static JSONObject getPhoneHistoryData(Context context) {
		JSONObject jsonObject = null;
		// The file name comes from readPackageNameCached, not from the getPackageNameCached used
		// for body data; null means there is no history file to read.
		String packageName = DataSaveManager.readPackageNameCached(context);
		Log.i(TAG, "filename is " + packageName);
		if (packageName == null) {
			return jsonObject;
		}
		FileInputStream is = null;
		int rc = 0;
		String jsonObjFromFiles = "";
		byte[] data = new byte[16384];
		try {
			is = context.openFileInput(packageName);
			while ((rc = is.read(data)) != -1) {
				String str = new String(data, 0, rc);
				jsonObjFromFiles = jsonObjFromFiles + str;
			}
			if (jsonObjFromFiles.length() == 0) {
				return jsonObject;
			} else {
				try {
					jsonObjFromFiles = Des.decryptDES(jsonObjFromFiles, NetworkManager.key);
					jsonObject = new JSONObject(jsonObjFromFiles);
				} catch (JSONException e) {
					is.close();
					// Deleting the file after invalid JSON makes later calls return null instead
					// of failing to parse the same content again.
					context.deleteFile(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
		} finally {
			closeQuietly(is);
		}

		return jsonObject;
	}

	/**
	 * 从缓存文件中读取
	 */
	protected static JSONObject getFirstResumeCacheData(Context context) {
		JSONObject jsonObject = null;
		// Uses a fixed file name, and a missing file is silently reported as null.
		String packageName = "firstResumeCacheJsonObjectFile";
		FileInputStream is = null;
		int rc = 0;
		String jsonObjFromFiles = "";
		byte[] data = new byte[16384];
		try {
			is = context.openFileInput(packageName);
			while ((rc = is.read(data)) != -1) {
				String str = new String(data, 0, rc);
				jsonObjFromFiles = jsonObjFromFiles + str;
			}
			if (jsonObjFromFiles.length() == 0) {
				return jsonObject;
			} else {
				try {
					jsonObjFromFiles = Des.decryptDES(jsonObjFromFiles, NetworkManager.key);
					jsonObject = new JSONObject(jsonObjFromFiles);
				} catch (JSONException e) {
					is.close();
					context.deleteFile(packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {

		} finally {
			closeQuietly(is);
		}
		return jsonObject;
	}

	// 接入手机类型
	protected static String GetNetworkType(Context mContext) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
			// WIFI
			if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = -1;
			}
			// MOBILE
			else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = mNetworkInfo.getSubtype();
			}

		} else {
			// NONE
			networkType = -2;
			Log.w(TAG, "wifi or mobile is not connected");
		}

		return String.valueOf(networkType);
	}

	/**
	 * 通过读取AndriodManifest.xml获取渠道号
	 */
	protected static String getChannel(Context mContext) {
		String tempChannel = "";
		try {
			PackageManager localPackageManager = mContext.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(
					mContext.getPackageName(), 128);
			if (localApplicationInfo != null) {
				if (localApplicationInfo.metaData != null) {
					tempChannel = localApplicationInfo.metaData.getString("CMCCSTATS_CHANNEL");
					// Falls back to SMDA_CHANNEL when CMCCSTATS_CHANNEL is missing or empty. The
					// result stays "" only when there is no metadata at all, and it can be null
					// when neither key exists.
					if (tempChannel == null || tempChannel.length() <= 0) {
						tempChannel = localApplicationInfo.metaData.getString("SMDA_CHANNEL");
					}
				}
			}
		} catch (Exception ee) {
			Log.i(TAG, "Could not read CMCCSTATS _CHANNEL meta-data from AndroidManifest.xml.", ee);
		}

		Log.i(TAG, "channel=" + tempChannel);

		return tempChannel;
	}

	/**
	 * 通过读取AndriodManifest.xml获取app key
	 */
	protected static String getAppkey(Context mContext) {
		String appkey = null;
		try {
			PackageManager localPackageManager = mContext.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(
					mContext.getPackageName(), 128);
			if (localApplicationInfo != null) {
				// Null metaData throws here, and the catch turns that into a null appkey.
				String str = localApplicationInfo.metaData.getString("CMCCSTATS_APPKEY");
				if (str == null || str.length() == 0) {
					str = localApplicationInfo.metaData.getString("SMDA_APPKEY");
				}

				// An empty CMCCSTATS_APPKEY with an empty SMDA_APPKEY returns "", while a missing
				// SMDA_APPKEY returns null.
				if (str != null) {
					appkey = str;
				} else {
					Log.i(TAG, "Could not read CMCCSTATS _APPKEY meta-data from AndroidManifest.xml.");
				}
			}
		} catch (Exception ee) {
			Log.i(TAG, "Could not read CMCCSTATS _APPKEY meta-data from AndroidManifest.xml.", ee);
		}

		return appkey;
	}

	/**
	 * 获取mac地址
	 */
	private static String getMac(Context mContext) {
		String macAddress = null;
		try {
			WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception ee) {
			Log.i(TAG, "Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", ee);
		}
		return macAddress;
	}

	/**
	 * 检测是否已经root
	 */
	public static String isRootSystem() {
		String ROOT_FLAG = "Y";
		String NO_ROOT_FLAG = "N";
		try{
			// 检测su命令文件是否存在
			String[] pathArray = {"/system/bin/", "/system/xbin/",
					"/system/sbin/", "/sbin/", "/vendor/bin/"};
			File f;
			// Checks the five directories for a "su" file and returns "Y" at the first one found.
			for (String path : pathArray) {
				// su命令文件路径
				path = path + "su";
				f = new File(path);
				// 文件是否存在
				if (f != null && f.exists()) {
					return ROOT_FLAG; // 已经root
				}
			}
			return NO_ROOT_FLAG;
		}catch (Exception e){
			return NO_ROOT_FLAG;
		}
	}

	/**
	 * 获取运营商信息
	 */
	public static String getProvidersName(String IMSI) {
		String ProvidersName = "NO_SIM_CARD";
		// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		if (!TextUtils.isEmpty(IMSI)) {
			// The first five characters are the country and network codes, e.g. "460001234567890"
			// gives "46000". An IMSI shorter than five characters throws, and getDeviceInfo's
			// inner catch absorbs that.
			ProvidersName = IMSI.substring(0, 5);
		}
		return ProvidersName;

	}

	/** 获取SIM卡序列号 */
	public static String getSimSerialN(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without phone-state permission this call can throw SecurityException, and getDeviceInfo
		// then returns null.
		return mTelephonyManager.getSimSerialNumber();
	}

}
