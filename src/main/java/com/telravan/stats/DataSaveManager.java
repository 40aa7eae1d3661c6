/*
 * Keeps per-app session state in a SharedPreferences file and pending analytics data in private
 * files. manageSaveSessionInfo decides whether a session starts or continues: on the first call,
 * or after a background gap longer than StatsManager.ISOTHERSTARTAPP, it reports the old session
 * through the shared static DataPackageManager and saves a fresh sessionid; otherwise it only
 * restarts the interval clocks. appDataSaveOnPause closes an interval by adding its time to
 * duration and appending an encrypted activity entry. Cache files hold DES-encrypted JSON, and an
 * optional daemon Timer posts periodic launch reports.
 */
package com.telravan.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

class DataSaveManager {
	private static String TAG = "DataSaveManager";

	/**
	 * Threshold in bytes, 10 KB by default, at which cacheJSONObjectToLocalFile copies its file to
	 * a new timestamped cache file; changeable through setFileMaxLen.
	 */
	private static int FILE_MAX_LEN = 10 * 1024;

	private Context mContext;
	protected final static DataPackageManager dataPackageManager = new DataPackageManager();
	/**
	 * readPackageNameCached finds pending files by matching this prefix followed by the package
	 * name.
	 */
	private final static String cacheHeadName = "smda_stats_cached_";
	/**
	 * Set by readPackageNameCached to the cache file it found.
	 */
	protected static String currentSendHistoryFile;
	/**
	 * Static, so one timer exists per process across all instances; openUpdateTimer cancels the
	 * previous timer before creating another.
	 */
	private static Timer updasteBlxxtimer;
	private static TimerTask updateBlxxTime;
	private static Object object;

	// 实例化DataSaveManager类，为该类的成员参数赋值
	protected DataSaveManager(Context mContext) {
		this.mContext = mContext;
	}

	public static int getFileMaxLen() {
		return FILE_MAX_LEN;
	}

	public static void setFileMaxLen(int fileMaxLen) {
		FILE_MAX_LEN = fileMaxLen;
	}

	/**
	 * 页面切出时，存缓存文件
	 *
	 * @param mContext
	 */
	protected synchronized void appDataSaveOnPause(Context mContext) {

		this.mContext = mContext;
		// 获取网络状态
		try {
			String AccessType = (String) CollectDataManager
					.getDeviceInfo(mContext).get("accesstype");
			CollectDataManager collectDataManager = new CollectDataManager();
			String latestNetType = collectDataManager.GetNetworkType(mContext);
			if (!AccessType.equals("-2")) {
				if (AccessType.equals(0)) {
					if (!latestNetType.equals("-2"))
						;

				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Read the SharedPreferences state file.
		SharedPreferences localSharedPreferences = DataSaveManager
				.getSharedPreferencesState(mContext);
		if (localSharedPreferences == null) {
			Log.w(TAG, "localSharedPreferences is null");
		} else {
			// -1 means no interval is open: this method resets the value to -1 below, and only
			// saveSessionInfo or saveSameSessionInfo set it again.
			long mAppStartTimeMillisSystemClock = localSharedPreferences.getLong(
					"start_millis_systemclock", -1L);
			if (mAppStartTimeMillisSystemClock == -1L) {
				Log.w(TAG, "onEndSession called before onStartSession");
			} else {
				long appEndTimeMillis = System.currentTimeMillis();
				long appEndTimeMillisSystemClock = SystemClock.elapsedRealtime();
				// elapsedRealtime is used for the interval because wall-clock changes do not
				// affect it; for example, start 10000 and now 25000 give 15000 ms.
				long durationMillisTick = appEndTimeMillisSystemClock
						- mAppStartTimeMillisSystemClock;
				long oldDurationMillis = localSharedPreferences.getLong(
						"duration", 0L);

				SharedPreferences.Editor localEditor = localSharedPreferences
						.edit();
				String activities = localSharedPreferences.getString(
						"activities", "");			
				String pageName=mContext.getClass().getName();
				// Exceptions here are swallowed, and the timing fields below are still committed.
				try {
					// Existing entries are decrypted and a ";" added before the new entry is
					// appended, then the whole list is encrypted again; an empty list gets no
					// leading separator.
					if (!"".equals(activities))
						activities = Des.decryptDES(activities,
								NetworkManager.key) + ";";
					String loginAcctNum = localSharedPreferences.getString(
							"smda_loginAcctNum", "");
					// Entry format is [page,intervalMs,wallClockMs,account]; a 15000 ms interval
					// with no stored account gives "[page,15000,now,]" with an empty last field.
					activities += "[".concat(pageName).concat(",")
							.concat(String.valueOf(durationMillisTick))
							.concat(",")
							.concat(String.valueOf(System.currentTimeMillis()))
							.concat(",").concat(loginAcctNum).concat("]");
					localEditor.remove("activities");
					localEditor.putString("activities",
							Des.encryptDES(activities, NetworkManager.key));
				} catch (Exception e) {

				}

				// Resetting start_millis_systemclock closes the interval, so a second call without
				// a new start only logs a warning instead of counting the time twice.
				localEditor.putLong("start_millis", -1L);
				localEditor.putLong("start_millis_systemclock", -1L);
				localEditor.putLong("end_millis", appEndTimeMillis);

				localEditor.putLong("end_millis_systemclock",
						appEndTimeMillisSystemClock);

				// Duration accumulates across intervals within one session; 20000 already stored
				// plus 15000 now stores 35000, which packAndPostLaunch later reads and removes.
				localEditor.putLong("duration", oldDurationMillis
						+ durationMillisTick);

				localEditor.commit();

			}
		}

	}

	/**
	 * onceFlag is cleared on first use, so only the first call per process always starts a new
	 * session. Later calls compare the background gap (enterBackgroudResumeTime minus
	 * enterBackgroudPauseTime) against ISOTHERSTARTAPP; a gap equal to the limit still continues
	 * the old session.
	 */
	protected synchronized void manageSaveSessionInfo(Context mContext,
			String appkey) {
		this.mContext = mContext;

		// Read the SharedPreferences state file.
		SharedPreferences localSharedPreferences = DataSaveManager
				.getSharedPreferencesState(this.mContext);

		if (localSharedPreferences == null) {
			Log.w(TAG, "localSharedPreferences is null");
		} else {
			// First message.
			if (StaticInfo.onceFlag) {

				Log.e(TAG, "onceFlag=" + StaticInfo.onceFlag);

				StaticInfo.onceFlag = false;
				packPostLaunchAndCreatNewSessionid(mContext, appkey,
						localSharedPreferences);

			} else {

				if (StaticInfo.enterBackgroudResumeTime - StaticInfo.enterBackgroudPauseTime > StatsManager.ISOTHERSTARTAPP) {
					packPostLaunchAndCreatNewSessionid(mContext, appkey,
							localSharedPreferences);

					// The periodic timer is restarted only when its switch was already on.
					if (StaticInfo.INTERVAL_SECOND_SWITCH == 1) {
						openUpdateTimer(this.mContext,
								StatsManager.INTERVALTIME);
					}
				} else {
					// Save the same sessionid.
					saveSameSessionInfo(localSharedPreferences, mContext);
				}
			}
		}
	}

	/**
	 * 立即上报启动数据，并产生新的sessionid保存到文件中
	 *
	 * @param mContext
	 * @param appkey
	 * @param localSharedPreferences
	 */
	private void packPostLaunchAndCreatNewSessionid(Context mContext,
			String appkey, SharedPreferences localSharedPreferences) {
		// Locking the shared packer keeps the timer thread from changing LAUNCH_TIME_FLAG between
		// setting it to 2 and the report reading it. The report is built before saveSessionInfo
		// overwrites sessionid, duration and activities with the new session's values.
		synchronized (dataPackageManager) {
			StaticInfo.LAUNCH_TIME_FLAG = 2;
			dataPackageManager.packAndPostLaunch(mContext,
					localSharedPreferences);
		}

		String sessionid = CollectDataManager.createSessionId(
				appkey, mContext);
		saveSessionInfo(sessionid, appkey, localSharedPreferences);
		Log.i(TAG, "Start new session: " + sessionid);
	}

	// 保存程序启动信息 存文件
	protected static void saveSessionInfo(String sessionId,
			String appkey,
			SharedPreferences paramSharedPreferences) {
		// Starts a session from scratch: both clocks set to now, end marks -1, duration 0 and
		// activities empty, all committed in one write.
		long millis = System.currentTimeMillis();
		long millisSystemClock = SystemClock.elapsedRealtime();
		SharedPreferences.Editor localEditor = paramSharedPreferences.edit();
		localEditor.putString("appid", appkey);
		localEditor.putString("appkey", appkey);
		localEditor.putString("sessionid", sessionId);
		localEditor.putLong("start_millis", millis);

		localEditor.putLong("start_millis_systemclock", millisSystemClock);

		localEditor.putLong("end_millis", -1L);

		localEditor.putLong("end_millis_systemclock", -1L);

		localEditor.putLong("duration", 0L);

		localEditor.putString("activities", "");

		localEditor.commit();

	}

	protected static void saveSameSessionInfo(
			SharedPreferences paramSharedPreferences, Context mContext) {
		// Continues the current session: only the start and end marks are reset, so sessionid,
		// duration and activities carry over.
		long millis = System.currentTimeMillis();
		long millisSystemClock = SystemClock.elapsedRealtime();

		SharedPreferences.Editor localEditor = paramSharedPreferences.edit();

		localEditor.putLong("start_millis", millis);

		localEditor.putLong("start_millis_systemclock", millisSystemClock);

		localEditor.putLong("end_millis", -1L);

		localEditor.putLong("end_millis_systemclock", -1L);

		localEditor.commit();
	}

	/**
	 * 得到本地的的状态文件的配置信息 存文件
	 *
	 * @param mContext
	 * @return
	 */
	protected static SharedPreferences getSharedPreferencesState(Context mContext) {
		// Session state lives in this per-package private file; packAndPostErrorlog reads its
		// sessionid through here too.
		String str = mContext.getPackageName();
		return mContext.getSharedPreferences("smda_agent_state_" + str,
				Context.MODE_PRIVATE);
	}

	/**
	 * 描述：得到本地存储的sharedpreference变量.
	 *
	 * @return localSharedPreferences SharedPreferences
	 */
	protected static SharedPreferences getSharedPreferences(Context mContext) {
		String str = mContext.getPackageName();
		return mContext.getSharedPreferences("smda_lingd_json_" + str,
				Context.MODE_PRIVATE);
	}

	/**
	 * Get current localcached file name.
	 *
	 * @param mContext
	 * @return
	 */
	protected static String getPackageNameCached(Context mContext) {
		String str = mContext.getPackageName();
		return "current_" + cacheHeadName + str;
	}

	/**
	 * Appends the current wall-clock millis to prefix and package; for package com.a at 1700 ms
	 * the name is smda_stats_cached_com.a_1700. Returns null only when fileList returns null.
	 */
	private static String createPackageNameCached(Context mContext) {
		String mContextstr = mContext.getPackageName();
		Log.w("createPackageNameCached---------",
				mContext.toString() + "------------" + mContextstr);
		String filesArray[] = mContext.fileList();
		if (filesArray == null) {
			Log.w("createPackageNameCached---------", "fileNames = null");

			return null;
		}
		long timeM = System.currentTimeMillis();
		return cacheHeadName + mContextstr + "_" + timeM;
	}

	/**
	 * 查找第一个以缓存前缀开头的文件名，并记为当前待发送的文件
	 *
	 * @param mContext
	 * @return 文件名，没有时返回null
	 */
	protected static String readPackageNameCached(Context mContext) {

		// Returns the first name, in fileList order, that starts with prefix plus package name.
		// Names shorter than that are compared over their own length so substring stays in range.
		// The file from getPackageNameCached never matches, because it begins with "current_".
		String[] fileNames = null;
		fileNames = mContext.fileList();
		if (fileNames != null) {
			Log.w(TAG, "fileNames.length=" + fileNames.length);
			String packageName = mContext.getPackageName();
			for (int i = 0; i < fileNames.length; i++) {

				int maxLen = cacheHeadName.length() + packageName.length();

				int fileNamesLen = fileNames[i].length();// 现在的长度
				int compareLen = maxLen;
				if (fileNamesLen < maxLen) {
					compareLen = fileNamesLen;
				}
				Log.w(TAG,
						"fileNames[i].substring(0, len)==="
								+ fileNames[i].substring(0, compareLen));
				Log.w(TAG, "cacheHeadName + tempPackageName======" + cacheHeadName
						+ packageName);
				if (fileNames[i].substring(0, compareLen).equals(cacheHeadName
						+ packageName)) {
					currentSendHistoryFile = fileNames[i];

					Log.w(TAG, "currentSendHistoryFile======"
							+ currentSendHistoryFile);
					return fileNames[i];

				}

			}

		} else {
			Log.w(TAG, "readPackageNameCached fileNames = null return null;");
			return null;
		}

		return null;
	}

	/**
	 * 读取当前保存的sessionid
	 *
	 * @param paramSharedPreferences
	 * @return sessionid，没有时返回null
	 */
	protected static String getSessionId(
			SharedPreferences paramSharedPreferences) {

		return paramSharedPreferences.getString("sessionid", null);

	}

	/**
	 * 删除当前的缓存文件
	 *
	 * @param mContext
	 */
	protected static void deleteFile(Context mContext) {
		// Only the "current_" file is removed, not the timestamped files; a failed delete is tried
		// once more.
		String strFile = getPackageNameCached(mContext);
		File localFile = new File(mContext.getFilesDir().getPath(), strFile);
		boolean delsuc = true;
		if (localFile.exists()) {
			if (localFile.equals(null)) {
			} else {
				delsuc = mContext.deleteFile(strFile);
				if (delsuc) {
					Log.i(TAG, "send message and clear cache succeed");
				} else {
					delsuc = mContext.deleteFile(strFile);// 如果删除不成功 再删除一次
															// 仍然失败
					Log.w(TAG, "send message but clear cache failed");
				}
			}
		}
	}

	/**
	 * MODE_PRIVATE truncates, so each call replaces the "current_" file's contents with the newly
	 * encrypted object instead of appending.
	 */
	protected static void currentJSONObjectToFile(Context mContext,
			JSONObject currentJSONObject) {


        FileOutputStream localFileOutputStream = null;

		String strFile = getPackageNameCached(mContext);
		File localFile = new File(mContext.getFilesDir().getPath(), strFile);
		long fileSize = localFile.length();
		Log.w(TAG, "文件的长度:" + fileSize);
		try {
			localFileOutputStream = mContext.openFileOutput(strFile,
					Context.MODE_PRIVATE);
			CharSequence localCharSequence = Des.encryptDES(
					currentJSONObject.toString(), NetworkManager.key);
			localFileOutputStream.write(localCharSequence.toString().getBytes());

			if (localFileOutputStream != null) {
				localFileOutputStream.flush();
				localFileOutputStream.close();
			}
		} catch (Exception localIOException) {
			localIOException.printStackTrace();
		}
	}

	/**
	 * Same as currentJSONObjectToFile, but each call writes to a fresh timestamped name from
	 * createPackageNameCached, leaving a separate pending file.
	 */
	protected static void cacheJSONObjectToFile(Context mContext,
			JSONObject currentJSONObject) {
        FileOutputStream localFileOutputStream = null;

		String strFile = createPackageNameCached(mContext);
		File localFile = new File(mContext.getFilesDir().getPath(), strFile);
		long fileSize = localFile.length();
		Log.w(TAG, "文件的长度:" + fileSize);
		try {

			localFileOutputStream = mContext.openFileOutput(strFile,
					Context.MODE_PRIVATE);
			CharSequence localCharSequence = Des.encryptDES(
					currentJSONObject.toString(), NetworkManager.key);
			localFileOutputStream.write(localCharSequence.toString().getBytes());

			if (localFileOutputStream != null) {
				localFileOutputStream.flush();
				localFileOutputStream.close();
			}
		} catch (Exception localIOException) {
			localIOException.printStackTrace();
		}
	}

	/**
	 * Writes the encrypted object to the fixed file firstResumeCacheJsonObjectFile. Once that file
	 * reaches FILE_MAX_LEN, it is copied in 1 KB chunks to a new timestamped cache file and left
	 * in place. Returns the fixed name, or the exception text if opening or copying fails.
	 */
	protected static String cacheJSONObjectToLocalFile(Context mContext,
			JSONObject currentJSONObject) {
		String result = "firstResumeCacheJsonObjectFile";

		try {
            FileOutputStream localFileOutputStream = mContext.openFileOutput(result,
					Context.MODE_PRIVATE);
			try {
				CharSequence localCharSequence = Des.encryptDES(
						currentJSONObject.toString(), NetworkManager.key);
				localFileOutputStream.write(localCharSequence.toString()
						.getBytes());
				localFileOutputStream.close();
			} catch (Exception localIOException) {
				localIOException.printStackTrace();
			}

			File localFile = new File(mContext.getFilesDir().getPath(), result);
			long len = localFile.length();
			// With the default 10240, an encrypted payload of 12000 bytes triggers the copy and
			// one of 9000 does not.
			if (len >= FILE_MAX_LEN) {
				Log.i(TAG, "file  is >= " + FILE_MAX_LEN + " byte");
				String newName = createPackageNameCached(mContext);
				Log.i(TAG, "new file is " + newName);
                FileOutputStream out = mContext.openFileOutput(newName,
						Context.MODE_PRIVATE);
                FileInputStream in = mContext.openFileInput(result);
				byte[] buffer = new byte[1024];
				int count = 0;
				try {
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
					out.close();
				}
			}

		} catch (FileNotFoundException e) {
			Log.i(TAG, "FileNotFoundException");
			result = e.toString();
		} catch (IOException e) {
			Log.i(TAG, "localIOException");
			result = e.toString();
		}

		return result;
	}

	/**
	 * 描述：启动定时器，定时发送数据
	 *
	 * @param context
	 * @param sessionTimeLength 间隔秒数
	 */
	public void openUpdateTimer(final Context context,
			final int sessionTimeLength) {
		// Schedules a daemon timer whose first run comes after sessionTimeLength seconds and then
		// repeats at that period; 60 gives a 60000 ms delay and period. Each run packs a launch
		// report with LAUNCH_TIME_FLAG 1 under the same lock used when sessions start.
		stopUpdateTimer();
		StaticInfo.INTERVAL_SECOND_SWITCH = 1;
		updasteBlxxtimer = new Timer(true);
		updateBlxxTime = new TimerTask() {

			@Override
			public void run() {
				SharedPreferences localSharedPreferences = DataSaveManager
						.getSharedPreferencesState(context);

				if (localSharedPreferences == null) {
					Log.w(TAG, "intervalSendData but localSHaredPreferences is null");
				} else {

					synchronized (dataPackageManager) {
						StaticInfo.LAUNCH_TIME_FLAG = 1;

						dataPackageManager.packAndPostLaunch(
								context, localSharedPreferences);
					}
				}
			}

		};
		updasteBlxxtimer.schedule(updateBlxxTime, sessionTimeLength * 1000,
				sessionTimeLength * 1000);

	}

	/**
	 * 描述：停止定时器
	 */
	private static void stopUpdateTimer() {
		// Cancels the task and timer and clears both fields; does nothing when no timer exists and
		// leaves INTERVAL_SECOND_SWITCH unchanged.
		if (updasteBlxxtimer != null) {
			if (updateBlxxTime != null) {

				updateBlxxTime.cancel();
			}
			updasteBlxxtimer.cancel();
			updasteBlxxtimer = null;
			updateBlxxTime = null;
		}
	}

}
