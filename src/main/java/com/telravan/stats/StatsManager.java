/*
 * Collects app usage statistics. init checks the app key against MD5 hashes of the package name,
 * sets up the stored device and virtual identifiers, and, when the key matches, hooks activity
 * lifecycle callbacks and optionally a crash handler. Page timing goes through onPageStart and
 * onPageEnd, which share the "startPage" entry and the start-clock values in SharedPreferences and
 * build an encrypted list of page records. Counted events go through one private onEvent to
 * DataPackageManager, while timed events are saved through EventDao and closed by onEventEnd. The
 * static mContext is shared by most methods and must be set by init, onQTStart or onResume before
 * onPageStart, onPageEnd, setLoginAcctNum or swapNewSession can work.
 */
package com.telravan.stats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offer capability to upload statistical log information.
 * 
 */

@SuppressLint({"ClickableViewAccessibility", "NewApi"})
 public class StatsManager {
	// Single shared instance. Its synchronized send methods all lock this one object, so event
	// sends from different threads run one after another. Creating it starts the handler thread in
	// the constructor.
	static final StatsManager mStatsManager = new StatsManager();
	private static final String TAG = "StatsManager";

	protected static final String SWITCHURL = "http://10.9.81.116:8585/mobile/switch.do"; 

	// Session threshold. It is changed only through setCreateNewConversationTime, which ignores
	// zero and negative values.
	public static long ISOTHERSTARTAPP = 30000;
	// Set by setIntervalSendDataTime, which also passes the same value to the upload timer.
	public static int INTERVALTIME = 20;
	// Stored exactly as given by setCacheFileSize, with no range check.
	public static double CACHE_FILE_SIZE = 0;

	// Bound to the looper of the background HandlerThread that the constructor starts, so anything
	// posted to it runs off the calling thread.
	protected final Handler mHandler;
	protected static final DataPackageManager dataPackageManager = new DataPackageManager();

	public static String urlSaveTransmittalData = "http://10.16.124.212:8081/LDServer/mobile/transmittal.do";
	public static String urlRefreshPage = "http://10.16.124.212:8081/LDServer/mobile/refreshPage.do";
	// init sets this to an empty string when the app key does not match either accepted hash.
	public static String SEND_URL  = "http://collect.example:8085/mobile/collect.do";

	// Not assigned within this class. While it is false, each onQTStart call starts a session
	// thread.
	private static boolean isFirstLauch;
	// The most recent context passed to init, onQTStart, onQTPageEventEkv or onResume. readIMEI,
	// writeIMEI, the page methods and the H5 path all read it.
	private static Context mContext;
	protected static final DataSaveManager dataSaveManager = new DataSaveManager(mContext);

	static SensorManager sensorManager = null;
	static Vibrator vibrator = null;
	public static long startVibrateTime = 0;


	// Starts a HandlerThread named after the tag and binds mHandler to its looper. The thread must
	// already be started, because getLooper would not return a looper for an unstarted thread.
	StatsManager() {
		HandlerThread thread = new HandlerThread(StatsManager.TAG);
		thread.start();
		this.mHandler = new Handler(thread.getLooper());
	}



	// Order matters here. mContext is stored first because getDevIMEI and setVirtualImei read and
	// write files under mContext's files directory. Lifecycle monitoring starts only when the app
	// key matches. The context must be an Application, because it is cast to one below.
	public static void init(Context context, boolean openCrashCatcher ,String url) {
		Log.i(TAG,"init Method is beginning");
		mContext = context;
		String appkey = CollectDataManager.getAppkey(mContext);

		getDevIMEI(mContext);
		setVirtualImei(mContext);
		// The key is accepted when it equals the MD5 hex of the package name followed by either of
		// two fixed suffixes. For example, for package "com.a.b" it must equal
		// md5Hex("com.a.bgenerateTheKey") or md5Hex("com.a.bgenerateTheKeyAndroid").
		if (appkey.equals(MD5Util.md5Hex(context.getPackageName()
				+ "generateTheKey"))
				|| appkey.equals(MD5Util.md5Hex(context.getPackageName()
				+ "generateTheKeyAndroid"))) {			
			if (openCrashCatcher){
			    CrashHandler crashHandler = CrashHandler.getInstance();		
			    crashHandler.init(context);
			} 
			// Passing an Activity or other non-Application context makes this cast throw
			// ClassCastException.
			monitorActivityLifecycle((Application) context);
		} else {
			SEND_URL = "";
			Log.w(TAG, " appkey is inconsistenttly error,please check it");

		}
	}

	// The file is the source of truth. An existing file value is copied into preferences. Only
	// when the file is missing or empty is a new list generated and written to both stores.
	private static void setVirtualImei(Context context) {		
		String str_vImei = readIMEI(".smda-virtual-imei.txt");
		if(TextUtils.isEmpty(str_vImei)){
			StringBuffer sb = new StringBuffer("");
			// Builds ten random UUIDs with their dashes removed, each followed by a comma. That is
			// 10 × 33 = 330 characters, ending in a trailing comma.
			for (int i = 0; i < 10; i++) {
				String devIMEI = UUID.randomUUID().toString()
						.replaceAll("-", "");
				sb.append(devIMEI+",");
			}
			DataSaveManager.getSharedPreferencesState(context).edit()
			.putString("smda_virtual_imei", sb.toString()).commit();
			writeIMEI(".smda-virtual-imei.txt", sb.toString());
			
		}else{
			DataSaveManager.getSharedPreferencesState(context).edit()
			.putString("smda_virtual_imei", str_vImei).commit();
		}
	}

	// Updates the static interval and restarts the upload timer with the same value through
	// dataSaveManager.
	public static void setIntervalSendDataTime(Context context,int intervalTime){
		INTERVALTIME = intervalTime;
		dataSaveManager.openUpdateTimer(context,intervalTime);	
	}

	public static void setCacheFileSize(double size) {
		CACHE_FILE_SIZE = size;
	}


	private static void monitorActivityLifecycle(android.app.Application context) {
		android.app.Application c = (android.app.Application) context;

			// Only the resumed and paused callbacks do anything. They stamp StaticInfo with
			// elapsedRealtime, which keeps counting through sleep and is not moved by wall-clock
			// changes. The other callbacks are empty.
			c.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
					StaticInfo.enterBackgroudResumeTime=SystemClock.elapsedRealtime();
					// Divided by 1000 only to log whole seconds.
					Log.e("DataSaveManager", "onResume="+StaticInfo.enterBackgroudResumeTime/1000);
					//start geting location
					LocationInfo locationInfo=new LocationInfo(mContext);
					// A last-known location is requested on every activity resume.
					locationInfo.getLastLocation();
				}

				@Override
				public void onActivityPaused(Activity activity) {
					StaticInfo.enterBackgroudPauseTime=SystemClock.elapsedRealtime();
					Log.e("DataSaveManager", "onPause="+StaticInfo.enterBackgroudPauseTime/1000);
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}
			});

	}

	// Records the start page and opens a session. A null context or missing preferences return
	// early. The "startPage" write happens before the app key check, so the page name is stored
	// even when an empty key then stops the method.
	public static void onQTStart(Context context,String pageStartName) {
		if (context == null) {
			Log.e(TAG, "unexpected null context");
			return;
		}
		mContext=context;
		String appkey = CollectDataManager.getAppkey(context);
		String channel = CollectDataManager.getChannel(context);
		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(context);
		if (localSharedPreferences == null) {
			Log.e(TAG, "localSharedPreferences is null ");
			return;
		}
		SharedPreferences.Editor edit = localSharedPreferences.edit();
		edit.putString("startPage", pageStartName);
		edit.commit();

		mContext=context;
		if (appkey == null || appkey.length() == 0) {
			Log.e(TAG, "unexpected empty appkey");
			return;
		}
			// onPageStart rewrites "startPage" with ':' replaced and '/' removed, so the raw name
			// stored above does not survive.
			onPageStart(pageStartName);
			if(!isFirstLauch){
				// Task type 1 is the same value as ONRESUME_TASK_STATE.
				new StatsThread(context, appkey, channel, 1).start(); 
			}
	}
	// Logs an event, then a key-value event built from a JSON object, then ends the page after two
	// seconds. When a label is given it takes priority over the plain eventID overload. An empty
	// eventID with no label skips the counted event.
	public static void onQTPageEventEkv(Context paramContext,String pageName,String eventID,String label,String sJsonObject){
		mContext=paramContext;
		if (paramContext.equals(null) || paramContext.equals("")) {
			Log.e("StatsManager", "paramContext is null onQTPageEventEkv() is not invoked");
			return;
		}
		if(!TextUtils.isEmpty(label)){
			onEvent(paramContext, eventID, label);
		}else if(!TextUtils.isEmpty(eventID)){
			onEvent(paramContext, eventID);
		}			
		try {
			if(!TextUtils.isEmpty(sJsonObject)){
				JSONObject jsonObject = new JSONObject(sJsonObject);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()) {
					String key = it.next();
					// Each value is cast to String. A numeric or nested value, such as {"n":1},
					// throws ClassCastException, which the catch below swallows, so the whole map
					// event is dropped.
					String value = (String) jsonObject.opt(key);
					hashMap.put(key, value);
				}
				if(hashMap != null && hashMap.size() > 0){
					// The map path uses eventID as both tag and label, with zero duration.
					onEvent(paramContext, eventID, eventID,1, hashMap,0, 0, 0);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(pageName)){
			// The page ends two seconds later, without holding the calling thread.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					onPageEnd(pageName);
				}
			}, 2000);
		}
	}
	
	// Set by H5 messages of type "5". onResume clears it when the context changes. onWebStart and
	// onWebEnd use it as the page name.
	private static String H5PageName;
	// Resumes first so the session exists, then restarts the current H5 page. When H5PageName is
	// null, onPageStart only logs and returns.
	public static void onWebStart(Context paramContext) {
		onResume(paramContext);
		onPageStart(H5PageName);
	}

	// The reverse of onWebStart: the page ends before the pause, so its duration is recorded
	// before the session is paused.
	public static void onWebEnd(Context paramContext) {
		onPageEnd(H5PageName);
		onPause(paramContext);
	}
	// The tab page currently counted as open. onActivityTab changes it, and the main activity
	// resume and pause use it.
	private static String GDTabPageName;
	// An empty name is ignored. Otherwise the previous tab page is ended before the new one
	// starts. Selecting the same tab again ends it and restarts it with a fresh start time.
	public static void onActivityTab(String fgPageName){
		if(!TextUtils.isEmpty(fgPageName)){
			if(!TextUtils.isEmpty(GDTabPageName)){
				onPageEnd(GDTabPageName);
			}			
			onPageStart(fgPageName);
			GDTabPageName = fgPageName;
		}		
	}
	// Restarts timing for the remembered tab. Before any tab is chosen the name is null, and
	// onPageStart just logs.
	public static void onMainActivityResume(Context paramContext) {
		onPageStart(GDTabPageName);
	}
	public static void onMainActivityPause(Context paramContext) {
		onPageEnd(GDTabPageName);
	}
	// Starts the page, logs the event through mContext rather than a parameter, and schedules the
	// page end one second later. With a map, the map overload records both a plain count and a
	// key-value event.
	public static void onGDXmlStart(String pageName, String eventId,Map<String, String> map){
		onPageStart(pageName);
		if(map != null){
			onEvent(mContext, eventId,map);
		}else{
			onEvent(mContext, eventId);
		}
		GDXmlPageName = pageName;
		
		// The message content is ignored. GDXmlPageName is read only when the message is handled,
		// so two calls within one second make both delayed messages end the later page.
		gdXmlHandler.sendMessageDelayed(new Message(), 1000);
	}
	private static String GDXmlPageName;
	// Created without a looper, so the Handler binds to the looper of whichever thread first loads
	// this class. That thread must have a Looper, or the no-argument Handler constructor throws.
	private static Handler gdXmlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onPageEnd(GDXmlPageName);
		}
	};

	// Obtain the real IMEI.
	public static String getMobileIMEI(Context paramContext) {
		// Reads the "imei" entry from the device info JSON. opt returns null when the key is
		// absent, so the result can be null.
		JSONObject deviceInfoMap = CollectDataManager.getDeviceInfo(paramContext);
		String micIMEImac = (String) deviceInfoMap.opt("imei");
		return micIMEImac;

	}
	// Handles the JSON array sent from a web page. Each object's "type" selects the action: 1
	// counts an event, 2 begins a timed event, 3 ends one, 4 sends the whole object, 5 starts a
	// page and 6 ends it. An object without "type" throws on equals, and the generic catch then
	// skips the rest of the array.
	private static void onH5PageEventEkv(String sJsonObject){		
		if (mContext.equals(null) || mContext.equals("")) {
			Log.e("StatsManager", "paramContext is null onQTPageEventEkv() is not invoked");
			return;
		}
		try {
			if(!TextUtils.isEmpty(sJsonObject)){
				JSONArray jsonArray = new JSONArray(sJsonObject);
				for(int i = 0; i < jsonArray.length(); i++){
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					String webType = (String) jsonObject.opt("type");
					String eventID = (String) jsonObject.opt("eventID");
					String sLabel = (String) jsonObject.opt("label");
					String sPageName = (String) jsonObject.opt("pageName");
					if(webType.equals("1")){
						if(TextUtils.isEmpty(sLabel)){
							onEvent(mContext, eventID);
						}else{
							onEvent(mContext, eventID,sLabel);
						}
					}else if(webType.equals("2")){
						if(TextUtils.isEmpty(sLabel)){
							onEventBegin(mContext, eventID);
						}else{
							onEventBegin(mContext, eventID,sLabel);
						}
					}else if(webType.equals("3")){
						if(TextUtils.isEmpty(sLabel)){
							onEventEnd(mContext, eventID);
						}else{
							onEventEnd(mContext, eventID,sLabel);
						}
					}else if(webType.equals("4")){
						// A JSONObject's toString is at least "{}", so this test always passes.
						// The full object, including its type, eventID and label fields, is sent
						// as the payload.
						if(!TextUtils.isEmpty(jsonObject.toString())){
							onEventJsonObject(mContext, eventID, jsonObject.toString());
						}
					}else if(webType.equals("5")){
						onPageStart(sPageName);
						// Remembered so that onWebStart and onWebEnd can later restart and end
						// this same page.
						H5PageName = sPageName;
					}else if(webType.equals("6")){
						onPageEnd(sPageName);
					}
				}

			}else{
				Log.d(TAG, "onH5PageEventEkv sJsonObject is null");
			}
		}catch (JSONException e){
			e.printStackTrace();
		}catch (Exception e) {

			e.printStackTrace();
		}		
	}

	/**
	 * Call this in every activity onResume() method. Auto-count session also.
	 */
	public static void onResume(Context paramContext) {
		// Clears H5PageName when a different context object arrives, so a new activity does not
		// reopen the previous activity's web page. It then opens a session with this context's app
		// key.
		Log.i(TAG,"onResume Method is beginning");
		boolean onP_ = (mContext !=paramContext);
		Log.i(TAG,"onP_==="+onP_);
		if(onP_){
			H5PageName = null;
		}
		mContext=paramContext;

		onResume(paramContext,CollectDataManager.getAppkey(paramContext));
	}

	/**
	 * Call this in every activity onPause() method. Auto-count session also.
	 */
	public static void onPause(Context paramContext) {
		// Starts a session thread with task type 0, the value of ONPAUSE_TASK_STATE. Exceptions
		// are only logged.
		Log.i(TAG, "onPause Method is beginning");

		try {
			if (paramContext == null) {
				Log.e(TAG, "unexpected null context");
				return;
			}
			new StatsThread(paramContext, 0).start();

		} catch (Exception e) {
			Log.e(TAG, "Exception occurred in Smda.onRause(). ");
		}
	}

	/**
	 * Post the error log information to TelraVan server
	 */
	public static void onError(Context context, String errorlog) { 
		// Reduces a user error log to one exception name. The log is split on spaces. Tokens
		// containing both "java.lang." and "Exception:" are cut at the first ':'. For example,
		// "java.lang.NullPointerException: boom" gives "java.lang.NullPointerException". Logs that
		// are empty or longer than 10240 characters are rejected before any parsing.
		Log.d(TAG, "onError(Context paramContext,String packageName, String errorLog) method is beginning");
	
		if (!TextUtils.isEmpty(errorlog) && errorlog.length() <= 1024*10) { 
			String errorInfo = "null";
			
			String[] exceptions = errorlog.split(" ");
			List<String> error_abstr_info = new ArrayList<String>();
			
			for (int i = 0; i < exceptions.length; i++) {
				if ((exceptions[i].indexOf("java.lang.") != -1)
						& (exceptions[i].indexOf("Exception:") != -1)) {
					if (exceptions[i].indexOf(":") != -1) {
						exceptions[i] = exceptions[i].substring(0,exceptions[i].indexOf(":"));
						// Splitting on spaces keeps newlines inside tokens. This cut removes
						// stack-frame text that begins with a newline, a tab and "at" and is still
						// joined to the name.
						if (exceptions[i].indexOf("\n\tat") != -1) {
							exceptions[i] = exceptions[i].substring(0,exceptions[i].indexOf("\n\tat"));
						}							
					}
					error_abstr_info.add(exceptions[i]);
			
				}				
			}

			// The last entry decides the result. An entry whose cut form lost "java.lang.", or is
			// 200 characters or longer, becomes the generic name. With no entries, errorInfo stays
			// the literal string "null".
			for (int i = 0; i < error_abstr_info.size(); i++) {
				if (error_abstr_info.get(i).toString().contains("java.lang.")) {
					if (error_abstr_info.get(i).length() < 200){
						errorInfo = error_abstr_info.get(i).toString();

					}else{
						errorInfo = "java.lang.Exception";
					}
				} else {
					errorInfo = "java.lang.Exception";		
				}
			}
			
			
			if (!TextUtils.isEmpty(errorlog)
					&& errorlog.length() <= 1024 * 10) {
				// The context's class name, such as the activity class, is what gets sent in the
				// package-name position here.
				String packageName = context.getClass().getName();
				  dataPackageManager.packAndPostErrorlog(context, packageName,
				  	errorlog, errorInfo, "USER_DEF");
					
			} else {
				Log.i(TAG, "ExceptionLog is null || (ExceptionLog.length() > 10240) ");
			}
		
		}else {
			Log.w(TAG, "user errorLog is null || (user errorLog.length() > 10240) ");
		}	 	
	}
	/**
	 * Call this in every activity onResume() method. Auto-count session also.
	 */
	protected static void onResume(Context paramContext,String appkey) {
		// Stores the activity class name as the start page, then opens a session with task type 1
		// and a null channel. Null context, missing preferences and an empty key each return
		// early, and any exception is only logged.
		try {
			if (paramContext == null) {
				Log.e(TAG, "unexpected null context");
				return;
			}
			SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(paramContext);
			if (localSharedPreferences == null) {
				Log.e(TAG, "localSharedPreferences is null ");
				return;
			}
			SharedPreferences.Editor edit = localSharedPreferences.edit();
			edit.putString("startPage", paramContext.getClass().getName());
			edit.commit();

			if (appkey == null || appkey.length() == 0) {
				Log.e(TAG, "unexpected empty appkey");
				return;
			}
			new StatsThread(paramContext, appkey, null, 1).start();

		} catch (Exception e) {
			Log.e(TAG, "Exception occurred in Smda.onResume(). ");
		}
	}	


	/**
	 * Records one occurrence of the given event.
	 */
	public static void onEvent(Context paramContext, String eventID) {
		// Counts one occurrence, using the event ID as its label.
		onEvent(paramContext, eventID, 1);
		Log.d(TAG, "tag:"+eventID);
	}

	public static void onEvent(Context paramContext, String eventID, int count) {
		onEvent(paramContext, eventID, eventID, count, null,0,0, 0);
	}

	public static void onEvent(Context paramContext, String eventID, String lable) {
		onEvent(paramContext, eventID, lable, 1, null, 0,0,0);
	}

	public static void onEvent(Context paramContext, String eventID, Map<String, String> hashMap) {
		// Records a plain count first and then the key-value event, so each call produces two
		// records.
		onEvent(paramContext, eventID, eventID, 1, null, 0,0,0);
		onEvent(paramContext, eventID, eventID, 1, hashMap, 0,0,0);
	}
	
	public static void onEvent(Context paramContext, String eventID, String lable, float xPrecision, float yPrecision) {
		onEvent(paramContext, eventID, lable, 1, null, 0,xPrecision,yPrecision);
	}
	/**
	 * @param paramContext
	 * @param eventID
	 * @param lable
	 * @param acc
	 *            when this number larger 1, indicate multiple call in same event
	 *            on same item.
	 * @param xPrecision
	 *            pass in the x precision from source event.
	 * @param yPrecision
	 *            pass in the y precision from source event.
	 */
	private static void onEvent(Context paramContext, String eventID, String lable,
			int acc, Map<String, String> setmap,long duration,float x, float y) {
		// Shared sink for all counted events. It rejects an empty key, a null context, a missing
		// tag or label, and acc of zero or less. A non-empty map takes the key-value path.
		// Otherwise the plain path runs and always reports zero duration, so the duration argument
		// reaches the server only through the map.
		Log.i(TAG,"onEvent(Context context, String tag, String label,int acc, Map<String, String> map, long duration, float x, float y) Method is beginning");	
		try {
			String appkey = CollectDataManager.getAppkey(paramContext);
			if (appkey == null || appkey.length() == 0) {
				Log.e(TAG, "unexpected empty appkey");
				return;
			}
			if (paramContext == null) {
				Log.e(TAG, "unexpected null context");
				return;
			} else if (eventID == null || eventID == "") {
				Log.e(TAG, "tag is null or empty");
				return;
			}else if (lable == null || lable == "") {
				Log.e(TAG, "label is null or empty");
				return;
			}else if (acc <= 0) {
				Log.e(TAG, "Illegal value of acc");
				return;
			}

			if(setmap != null && !setmap.isEmpty()){
				if(duration != 0){
					// Writes into the caller's map. For example, duration 1500 adds
					// "duration"="1500". An unmodifiable map throws here, and the outer catch
					// swallows it.
					setmap.put("duration", duration+"");
				}
				mStatsManager.eventKVJSONSendSync(paramContext, appkey, eventID, setmap);
			}else{
				mStatsManager.eventJSONSendSync(paramContext, appkey, eventID, lable, acc,0, x, y);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Exception occurred in Smda.onEvent(). ");
		}
	}

	public static void enterPage(Context paramContext, String paramString) {
		// A page visit is sent as an ordinary event with the fixed tag "_PAGE_" and the page name
		// as its label.
		onEvent(paramContext, "_PAGE_", paramString);
	}

	// Synchronized on the singleton, so concurrent callers post one at a time. Missing preferences
	// drop the event with a warning.
	private synchronized void eventJSONSendSync(Context paramContext,
			String appkey, String eventID, String lable, int acc,long duration, float x, float y) {
		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(paramContext);
		if (localSharedPreferences == null){
			Log.w(TAG, "localSharedPreferences is null");
			return;
		}
		dataPackageManager.packAndPostEvent(paramContext, localSharedPreferences,
				eventID, lable, acc, duration, x, y);
	}
	
	private synchronized void eventKVJSONSendSync(Context paramContext,
			String appkey, String eventID, Map<String, String> setmap) {
		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(paramContext);
		if (localSharedPreferences != null){
			dataPackageManager.packAndPostEventKV(paramContext, localSharedPreferences,
					eventID, setmap);
		}
	}
	
	// Counts the event once, then posts the raw JSON string as its own payload. Both steps are
	// skipped when preferences are missing.
	private static void onEventJsonObject(Context paramContext,String eventID, String sJsonObject) {
		String appkey = CollectDataManager.getAppkey(paramContext);
		if(TextUtils.isEmpty(appkey)){
			Log.e(TAG, "unexpected empty appkey");
			return;
		}
		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(paramContext);
		if (localSharedPreferences != null){
			onEvent(paramContext, eventID, eventID, 1, null,0,0, 0);
			dataPackageManager.packAndPostEventJsonObject(paramContext, localSharedPreferences,eventID, sJsonObject);
		}
	}


	// Uses the same name extraction as onError, but reports the real package name with the
	// "SMDA_crash" type. errorlog must be non-null, because split runs before the emptiness test.
	protected synchronized void getErrorLogAndSend(Context paramContext,String appkey, String errorlog) {
		String errorInfo = "null";
		String[] exceptions = errorlog.split(" ");

		List<String> error_abstr_info = new ArrayList<String>();
		for (int i = 0; i < exceptions.length; i++) {
			if ((exceptions[i].indexOf("java.lang.") != -1)
					& (exceptions[i].indexOf("Exception:") != -1)) {
				if (exceptions[i].indexOf(":") != -1) {
					exceptions[i] = exceptions[i].substring(0,
							exceptions[i].indexOf(":"));
					if (exceptions[i].indexOf("\n\tat") != -1) {
						exceptions[i] = exceptions[i].substring(0,
								exceptions[i].indexOf("\n\tat"));
					}

				}
				error_abstr_info.add(exceptions[i]);
			}
		}
		for (int j = 0; j < error_abstr_info.size(); j++) {
			if (error_abstr_info.get(j).toString().contains("java.lang.")) {
				if (error_abstr_info.get(j).length() < 200)
					errorInfo = error_abstr_info.get(j).toString();
				else
					errorInfo = "java.lang.Exception";
			} else
				errorInfo = "java.lang.Exception";

		}

		if (!TextUtils.isEmpty(errorlog)
				&& errorlog.length() <= 1024 * 10) {
			String packageName = paramContext.getPackageName();
			// 将获取到的异常数据分装发送
			dataPackageManager.packAndPostErrorlog(paramContext, packageName, errorlog, errorInfo, "SMDA_crash");

		} else
			Log.i(TAG, "ExceptionLog is null || (ExceptionLog.length() > 10240) ");
	}
	

	/**
	 * 
	 * @param time
	 *            the value defines after how long will it create the new
	 *            conversation.
	 */

	public static void setCreateNewConversationTime(long time) {
		// Zero and negative values are ignored, so the previous threshold stays.
		if (time > 0)
			ISOTHERSTARTAPP = time;
	}

	// Stores the account that onPageEnd appends to each page record. A null or empty ID is stored
	// as "". Nothing is saved until mContext has been set.
	public static void setLoginAcctNum(String loginID){
		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(mContext);
		if (localSharedPreferences == null) {
			Log.e(TAG, "localSharedPreferences is null ");
			return;
		}
		SharedPreferences.Editor edit = localSharedPreferences.edit();
		if(TextUtils.isEmpty(loginID)){
			edit.putString("smda_loginAcctNum", "");
		}else{
			edit.putString("smda_loginAcctNum", loginID);
		}
		
		edit.commit();		
	}

	public static void swapNewSession() {
		// after call it, the new session will be started immediately
		StaticInfo.onceFlag = true;
		// The flag is set before the thread starts, so the new session thread sees it.
		new StatsThread(mContext, CollectDataManager.getAppkey(mContext), null, 1).start();
	}

	public static void onEventBegin(Context paramContext, String eventID) {
		// The label defaults to the event ID.
		onEventBegin(paramContext, eventID, eventID);
	}

	public static void onEventBegin(Context paramContext, String eventID, String lable) {
		Log.d(TAG, "onEventBegin Method is beginning");
		try {
			if (paramContext == null) {
				Log.e(TAG, "unexpected null context");
				return;
			} else if (TextUtils.isEmpty(eventID)) {
				Log.w(TAG, "eventid is null or empty");
				return;
			} else if (TextUtils.isEmpty(lable)) {
				Log.e(TAG, "label is null or empty");
				return;
			}
			// Zero duration marks the record as open. onEventEnd later closes only records whose
			// duration is still "0".
			Event event = getEvent(eventID, lable, paramContext, 0);
			if (event == null) {
				Log.w(TAG, "event is null");
				return;
			}
			new EventDao(paramContext).add(event);
		} catch (Exception e) {
			Log.e(TAG, "Exception ");
		}
	}

	// Builds an event record with encrypted session id, tag and label; null when no session exists yet.
	private static Event getEvent(String eventID, String lable, Context paramContext, long duration) {
		Event event = null;
		String pageName = "";
		String sessionid = null;
		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(paramContext);
		if (localSharedPreferences != null) {
			sessionid = localSharedPreferences.getString("sessionid", null);
			if (TextUtils.isEmpty(sessionid)) {
				Log.d(TAG, "Missing session_id, ignore message");
				return event;
			}
			// With no stored start page, the context's class name is used as the page name.
			if (TextUtils.isEmpty(localSharedPreferences.getString("startPage", ""))) {
				pageName = paramContext.getClass().getName();
			} else {
				pageName = localSharedPreferences.getString("startPage", "");
			}
		}
		event = new Event();
		try {
			String dateTime = Utils.getDateFormat();
			// Expects the date and time separated by a single space. A value without a space makes
			// index 1 throw, and the catch then returns a partly filled event.
			String date = dateTime.split(" ")[0];
			String time = dateTime.split(" ")[1];
			event.setCount("1");
			event.setDate(date);
			event.setTime(time);
			event.setPageName(pageName);
			event.setDuration(duration + "");
			// Session ID, tag and label are stored encrypted. onEventEnd can only match records by
			// encrypting its own arguments the same way.
			event.setSession_id(Des.encryptDES(sessionid, NetworkManager.key));
			event.setTag(Des.encryptDES(eventID, NetworkManager.key));
			event.setLabel(Des.encryptDES(lable, NetworkManager.key));
			event.setTimestamp(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return event;
	}

	public static void onEventEnd(Context paramContext, String eventID) {
		onEventEnd(paramContext, eventID, eventID);
	}

	// Finds stored records by their encrypted tag. The match relies on encryptDES giving the same
	// output for the same input. Every record with this label that is still open is closed, sent
	// with its elapsed time and updated.
	public static void onEventEnd(Context paramContext, String eventID, String lable) {
		Log.i(TAG, "onEventEnd Method is beginning");
		try {
			if (paramContext == null) {
				Log.e(TAG, "unexpected null context");
				return;
			} else if (eventID == null || eventID == "") {
				Log.e(TAG, "tag is null or empty");
				return;
			} else if (lable == null || lable == "") {
				Log.e(TAG, "label is null or empty");
				return;
			}
			String appkey = CollectDataManager.getAppkey(paramContext);
			if (appkey == null || appkey == "") {
				Log.e(TAG, "appkey is null or empty");
				return;
			}
			EventDao eventDao = new EventDao(paramContext);
			List<Event> events = eventDao.select(Des.encryptDES(eventID, NetworkManager.key));
			if (events == null || events.size() == 0) {
				Log.e(TAG, "event duration less than 0 in onEventEnd");
				return;
			}
			// close every still-open record of this event and label
			for (int i = 0; i < events.size(); i++) {
				Event event = events.get(i);
				if (event.getDuration().equals("0")
						&& event.getLabel().equals(Des.encryptDES(lable, NetworkManager.key))) {
					// Elapsed time uses the wall clock. For example, a record stamped at 1000 and
					// closed at 4500 gets duration "3500".
					event.setDuration((System.currentTimeMillis() - event.getTimestamp()) + "");
					mStatsManager.eventJSONSendSync(paramContext, appkey, eventID, lable, 1,
							System.currentTimeMillis() - event.getTimestamp(), 0, 0);
					eventDao.update(event);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception ");
		}
	}

	public static void onEventDuration(Context paramContext, String eventID, long duration) {
		onEventDuration(paramContext, eventID, eventID, duration);
	}

	public static void onEventDuration(Context paramContext, String eventID, String lable, long duration) {
		// Saves an already-closed timed event through EventDao. A duration of 0 passes the check
		// and is stored as "0", which onEventEnd then treats as still open.
		Log.i(TAG, "onEventDuration Method is beginning");
		try {
			String appkey = CollectDataManager.getAppkey(paramContext);
			if (appkey == null || appkey.length() == 0) {
				Log.e(TAG, "unexpected empty appkey");
				return;
			}
			if (paramContext == null) {
				Log.e(TAG, "unexpected null context");
				return;
			} else if (eventID == null || eventID == "") {
				Log.e(TAG, "tag is null or empty");
				return;
			} else if (lable == null || lable == "") {
				Log.e(TAG, "label is null or empty");
				return;
			} else if (duration < 0) {
				Log.e(TAG, "duration is error");
				return;
			}
			Event event = getEvent(eventID, lable, paramContext, duration);
			if (event == null) {
				Log.w(TAG, "event is null");
				return;
			}
			new EventDao(paramContext).add(event);
		} catch (Exception e) {
			Log.e(TAG, "Exception ");
		}
	}

	public static void onEventDuration(Context paramContext, String eventID, Map<String, String> setmap, long duration) {
		// Goes straight to the counted path. A null or empty map falls to the plain path, which
		// reports zero duration.
		onEvent(paramContext, eventID, eventID, 1, setmap, duration, 0, 0);
	}


	// PhoneInfo 没有IMEI权限时使用虚拟IMEI号
	private static String getDevIMEI(Context paramContext) {
		// Looks for an ID in this order: the telephony device ID when READ_PHONE_STATE is granted,
		// then the preference, then the file, then a new dashless UUID. Whichever source supplies
		// the value, it is written back to the other store, so preferences and file stay in step.
		// "phone" is the telephony service name.
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService("phone");
		SharedPreferences paramSharedPreferences = DataSaveManager
				.getSharedPreferencesState(paramContext);
		String devIMEI = null;
		if (localTelephonyManager != null
				&& PhoneInfo.checkPermission(paramContext,
						"android.permission.READ_PHONE_STATE"))
			devIMEI = localTelephonyManager.getDeviceId();
		if (devIMEI != null && devIMEI.length() > 0) {
			paramSharedPreferences.edit().putString("smda_imei", devIMEI)
					.commit();
			writeIMEI(".smda-imei.txt", devIMEI);
		}else {
			devIMEI = paramSharedPreferences.getString("smda_imei", null);
			// 如果通过读权限读取不到手机IMEI码，先取偏好设置里保存的，再取本应用私有目录里保存的文件
			if (devIMEI != null && devIMEI.length() > 0) {
				writeIMEI(".smda-imei.txt", devIMEI);
			}else {
				devIMEI = readIMEI(".smda-imei.txt");
				if (devIMEI != null && devIMEI.length() > 0) {
					paramSharedPreferences.edit()
							.putString("smda_imei", devIMEI).commit();
				}else {
					devIMEI = UUID.randomUUID().toString().replaceAll("-", "");
					paramSharedPreferences.edit()
							.putString("smda_imei", devIMEI).commit();
					writeIMEI(".smda-imei.txt", devIMEI);
				}
			}
		}

		return devIMEI;
	}

	// Reads from the "smda" folder in the app's files directory. It returns null when the file is
	// missing, or "" for an empty file. Bytes are decoded with the platform default charset and
	// then trimmed.
	private static String readIMEI(String filename) {
		String str = null;
		String pathName = mContext.getFilesDir().getPath() + "/smda/" + filename;
		File file = new File(pathName);
		if (file.exists()) {

			FileInputStream fileInputStream = null;
			ByteArrayOutputStream buffer = null;
			try {
				fileInputStream = new FileInputStream(file);

				buffer = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = -1;
				while ((len = fileInputStream.read(buf)) != -1) {
					buffer.write(buf, 0, len);
				}
				buffer.close();
			} catch (FileNotFoundException e1) {

				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (buffer != null) {
				byte[] result = buffer.toByteArray();
				str = new String(result);
				str = str.trim();
			}

		}

		return str;
	}

	// Skips the write entirely unless the external storage state is MEDIA_MOUNTED. The file itself
	// goes into the "smda" folder of the internal files directory, which is created when missing.
	private static void writeIMEI(String filename, String vimei) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String path = mContext.getFilesDir().getPath() + "/smda/";
			File file = new File(path);
			if (file.exists() == false) {
				file.mkdirs();
			}
			FileOutputStream fos = null;
			try { // 创建输出流
				fos = new FileOutputStream(path + filename);
				// 写数据
				fos.write(vimei.getBytes());
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null)
						fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	// Together with oldH5PageName, this debounces onPageEnd: it holds the wall time of the last
	// accepted page end.
	private static long oldH5PageNameCurrentTime;
	private static String oldH5PageName;
	// Cleans the name the same way onPageEnd does, so the two match. For example, "web:home/index"
	// becomes "web.homeindex". It stores the name along with wall-clock and elapsed start times.
	// Without mContext or a name, it only logs.
	public static void onPageStart(String pageStartName) {

		Log.i(TAG,"onPageStart Method is beginning " + pageStartName);

		if (mContext == null || pageStartName == null) {
			Log.e(TAG, "onPageStart mContext is null or pageName is null");
			return;
		}

		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(mContext);
		if (localSharedPreferences == null) {
			Log.e(TAG, "onPageStart localSharedPreferences is null ");
			return;
		}

		if(pageStartName.contains(":")){
			pageStartName = pageStartName.replace(":", "."); // 如果pageStartName含有：，则替换为.
		}
		
		if(pageStartName.contains("/")){
			pageStartName = pageStartName.replace("/", ""); // 如果pageStartName含有/，则去除
		}

		Log.i(TAG,"pageStartName="+pageStartName);

		SharedPreferences.Editor edit = localSharedPreferences.edit();
		edit.putString("startPage", pageStartName);
		edit.putLong("page_start_millis", System.currentTimeMillis()).commit();
		edit.putLong("page_start_millis_systemclock", SystemClock.elapsedRealtime()).commit();
		edit.putLong("page_end_millis", -1);
		edit.putLong("page_end_millis_systemclock", -1);
	}

	// Ends the page only when the cleaned name equals the stored start page. It adds a record of
	// the form [name,duration,end time,account] to the encrypted "activities" list, joined by ';',
	// and adds the duration to the session total. For example, a start at elapsed 10000 and an end
	// at 13500 give 3500.
	public static void onPageEnd(String pageEndName) { 
		Log.i(TAG,"onPageEnd Method is beginning "+pageEndName);

		if (mContext == null || pageEndName == null) {
			Log.e(TAG, "onPageEnd mContext is null or pageName is null");
			return;
		}

		SharedPreferences localSharedPreferences = DataSaveManager.getSharedPreferencesState(mContext);
		if (localSharedPreferences == null) {
			Log.e(TAG, "onPageEnd localSharedPreferences is null ");
			return;
		}

		if(pageEndName.contains(":")){
			pageEndName = pageEndName.replace(":", "."); // 如果pageEndName含有：，则替换为.
		}
		if(pageEndName.contains("/")){
			pageEndName = pageEndName.replace("/", ""); // 如果pageEndName含有/，则去除
		}
		Log.i(TAG,"pageEndName="+pageEndName);		

		String pageStartNamePre = localSharedPreferences.getString("startPage", "").trim();
		if (pageStartNamePre.equals(pageEndName)) {
			// When no start value is stored, the default is now, which gives a duration of 0. A
			// value of -1 means this page was already ended.
			long start_millis_systemClock = localSharedPreferences.getLong("page_start_millis_systemclock", SystemClock.elapsedRealtime());
			if (start_millis_systemClock == -1) {
				Log.e(TAG, "onPageEndSession called before onPageStartSession");
				return;
			}
			//避免onPageEnd上报重复
			boolean f = pageEndName.equals(oldH5PageName) && (System.currentTimeMillis()-oldH5PageNameCurrentTime > 500);
			boolean ff = !pageEndName.equals(oldH5PageName);
			if(f || ff){		
				oldH5PageName = pageEndName.toString();
				long end_millis = System.currentTimeMillis();
				long end_millis_systemClock = SystemClock.elapsedRealtime();
				long duration = end_millis_systemClock - start_millis_systemClock;
	
				long mSessionDuration = localSharedPreferences.getLong("duration", 0);		
				SharedPreferences.Editor localEditor = localSharedPreferences.edit();
				String onEventSql = localSharedPreferences.getString("activities", "");
				
				oldH5PageNameCurrentTime = System.currentTimeMillis();
				
				try{
				if(!"".equals(onEventSql)){
					onEventSql=Des.decryptDES(onEventSql, NetworkManager.key)+";";
				}		
				onEventSql = onEventSql + "["+ pageEndName + "," + duration+ "," + oldH5PageNameCurrentTime +","+ localSharedPreferences.getString("smda_loginAcctNum", "") + "]";			
				localEditor.remove("activities");
				if (onEventSql.equals("")) {// 通过localSharedPreferences获取的记录为空时候
					Log.w(TAG, "[ pageName+ (l3)System.currentTimeMillis()] is null");
					return;
				}	

				onEventSql = Des.encryptDES(onEventSql, NetworkManager.key); //对当前页面上报的事件情况数据加密	
				localEditor.putString("activities", onEventSql);
				}catch(Exception e){
					e.printStackTrace();
				}
				localEditor.putLong("page_start_millis", -1);
				localEditor.putLong("page_start_millis_systemclock", -1);
				localEditor.putLong("page_end_millis", end_millis);
				localEditor.putLong("page_end_millis_systemclock", end_millis_systemClock);
				localEditor.putLong("duration", mSessionDuration + duration);
				localEditor.commit();
			}
		} else {
			Log.e(TAG, "onPageEnd pageName not equals pageStart pageName"+localSharedPreferences.getString("startPage", "")+","+pageEndName);
		}

	}


	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public static void setWebview(Context context,WebView webView) {
		if (context == null ||  webView == null) {
			Log.w(TAG, "setWebview context or webView is null");
			return;
		}else {
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(new Object(){
				@JavascriptInterface
				public void event(String webJson){
					//htm中设置的页面名称，事件ID，事件标签，事件类型
					Log.d("StatsManager", "webJson->"+webJson);
					onH5PageEventEkv(webJson);
				}
			}, "telraVan");	
		}
			
	}
	// Task codes for StatsThread. onPause passes 0, and the resume, start and swap paths pass 1.
	protected static final int ONPAUSE_TASK_STATE = 0;
	protected static final int ONRESUME_TASK_STATE = 1;
	protected static final int ONERROR_TASK_STATE = 2;
	public static Bitmap tempBitmap;
	public static Canvas tempCanvas;
}
