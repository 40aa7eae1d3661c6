/*
 * Builds analytics records as JSONObjects and hands each one to a PostSendRunnable posted on
 * StatsManager.mStatsManager.mHandler, so sending happens on that handler's thread and not the
 * caller's. Each method reads session state (sessionid, login account, start page) from the
 * SharedPreferences that DataSaveManager maintains and stamps the record with the date and time
 * split out of Utils.getDateFormat. A JSONException logs and aborts the record. packAndPostLaunch
 * also consumes the stored duration and encrypted activity list, removing them from preferences.
 * All methods are synchronized on the instance, and DataSaveManager also locks its shared static
 * instance around launch reports.
 */
package com.telravan.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataPackageManager {
	private static String TAG = "DataPackageManager";

	/**
	 * Reports the session that preferences currently hold as a launch record. LAUNCH_TIME_FLAG 1
	 * is set by DataSaveManager's interval timer: firstdate is then reset to now, so the next
	 * periodic report starts from this point. 2 is set when a new session begins and leaves the
	 * stored firstdate alone.
	 */
	protected synchronized void packAndPostLaunch(Context mContext,
			SharedPreferences localSharedPreferences) {
		String localSessionId = localSharedPreferences.getString("sessionid",
				null);

		// With no saved session nothing is sent, though under flag 1 the start stamp is still
		// refreshed.
		if (localSessionId == null) {
			if (StaticInfo.LAUNCH_TIME_FLAG == 1) {
				localSharedPreferences.edit()
						.putString("firstdate", Utils.getDateFormat()).commit();
			}
			Log.w(TAG, "Missing session_id, ignore message");
			return;
		}

		long length = localSharedPreferences.getLong("duration", -1L);

		// Duration is removed as soon as it is read, before any packing; a missing value (-1) or a
		// negative one is reported as 0.
		localSharedPreferences.edit().remove("duration").commit();

		if (length <= 0L)
			length = 0L;

		// timeStart is read before the flag-1 branch overwrites firstdate, so the record carries
		// the previous start; when firstdate is absent the current time is used.
		String timeStart = localSharedPreferences.getString("firstdate",
				Utils.getDateFormat());

		if (StaticInfo.LAUNCH_TIME_FLAG == 1) {

			localSharedPreferences.edit()
					.putString("firstdate", Utils.getDateFormat()).commit();
			String timeEnd = Utils.getDateFormat().split(" ")[1];
		}

		// Relies on the stored stamp holding a date and a time separated by one space: index 0 is
		// the date, index 1 the time.
		String date = timeStart.split(" ")[0];
		String time = timeStart.split(" ")[1];

		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("type", "launch");

			localJSONObject.put("sessionid", localSessionId);

			localJSONObject.put("date", date);

			localJSONObject.put("time", time);

			localJSONObject.put("duration", String.valueOf(length));
			String activities = localSharedPreferences
					.getString("activities", "");
			// With no recorded activities the method returns before posting, so no launch record
			// goes out for this call.
			if (activities.equals("") || activities.equals(null)) {
				Log.i(TAG, "activities is already null");
				return;

			}

			// The list is DES-encrypted with NetworkManager.key and holds ";"-joined bracketed
			// entries written by DataSaveManager.appDataSaveOnPause. For example, two entries
			// "[A,1500,...];[B,900,...]" become an array of two nested JSONArrays.
			activities = Des.decryptDES(activities, NetworkManager.key);
			String[] activitieSplit = activities.split(";");
			JSONArray aryJsonObject = new JSONArray();
			for (int i = 0; i < activitieSplit.length; i++) {
				String activity = activitieSplit[i];
				JSONArray actiJsonObject = new JSONArray(activity);
				aryJsonObject.put(actiJsonObject);
			}

			localJSONObject.put("activities", aryJsonObject);

			// Cleared only after every entry parsed; a JSONException returns above this point and
			// leaves the list stored.
			localSharedPreferences.edit().remove("activities").commit();

		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			return;
		} catch (Exception e) {
			// Any other exception, such as one from decryption, is only printed, and the partly
			// filled record is still posted below.
			e.printStackTrace();
		}

		StatsManager.mStatsManager.mHandler.post(new PostSendRunnable(mContext,
				localJSONObject));

	}

	/**
	 * Builds an error record for the current session. Errors whose class is "USER_DEF" are wrapped
	 * as {"errorlog":[record]} and written through DataSaveManager.currentJSONObjectToFile, which
	 * replaces that file's contents. Every other class is posted at once as the bare record.
	 */
	protected synchronized void packAndPostErrorlog(Context mContext,
			String error_object, String error_stack_name,
			String error_abstract, String error_class_cd) {
		// collect error_time
		String date = Utils.getDateFormat();
		String error_date = date.split(" ")[0];
		String error_time = date.split(" ")[1];
		// collect session_id
		SharedPreferences localSharedPreferences = DataSaveManager
				.getSharedPreferencesState(mContext);
		String sessionid = localSharedPreferences.getString("sessionid", "");
		// An empty sessionid means saveSessionInfo has not run yet, so the error is dropped.
		if (sessionid == null || sessionid.equals("")) {
			Log.w(TAG, " sessionid is null");
			return;
		}

		JSONObject localJSONObject = new JSONObject();
		JSONObject xmlJSONObject = new JSONObject();
		try {
			localJSONObject.put("type", "errorlog");

			localJSONObject.put("error_class_cd", error_class_cd);

			localJSONObject.put("error_abstract", error_abstract);

			// The two stack parts are concatenated with no separator.
			localJSONObject
					.put("stacktrace", error_object + error_stack_name);

			localJSONObject.put("date", error_date);

			localJSONObject.put("time", error_time);
			localJSONObject.put("sessionid", sessionid);
			localJSONObject
					.put("loginAcctNum", localSharedPreferences.getString(
							"smda_loginAcctNum", ""));
			JSONArray currentJSONArray = new JSONArray();
			currentJSONArray.put(localJSONObject);
			xmlJSONObject.put("errorlog", currentJSONArray);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			return;
		}
		if ("USER_DEF".equals(error_class_cd)) {
			DataSaveManager.currentJSONObjectToFile(mContext, xmlJSONObject);
		} else {
			StatsManager.mStatsManager.mHandler.post(new PostSendRunnable(
					mContext, localJSONObject));
		}

	}

	/**
	 * Date and time come from the caller rather than the clock, and the sessionid is sent as
	 * stored, even when empty.
	 */
	protected synchronized void packAndPostWebEvent(Context mContext,
			SharedPreferences localSharedPreferences, String eventid,
			String label, String date, String lTime, String pagename) {

		String sessionid = localSharedPreferences.getString("sessionid", "");
		JSONObject eventJSONObject = new JSONObject();
		try {
			eventJSONObject.put("type", "event");
			eventJSONObject.put("sessionid", sessionid);
			eventJSONObject.put("date", date);
			eventJSONObject.put("time", lTime);
			eventJSONObject.put("eventid", eventid);

			eventJSONObject.put("label", label);
			eventJSONObject.put("pageName", pagename);
			Log.i(TAG, "packAndPostWebEvent()  is running eventJSONObject:"
					+ eventJSONObject.toString());
		} catch (JSONException localJSONException) {
			Log.w(TAG, " localJSONException " + localJSONException);
			return;
		}
		StatsManager.mStatsManager.mHandler.post(new PostSendRunnable(mContext,
				eventJSONObject));
	}

	/**
	 * x and y are written only when both are positive and duration only when nonzero, so a caller
	 * passes 0 to leave them out. pageName is the stored startPage, falling back to the class name
	 * of the Context passed in.
	 */
	protected synchronized void packAndPostEvent(Context mContext,
			SharedPreferences localSharedPreferences, String tag, String label,
			int jsonKeyValue, long du, float x, float y) {

		String sessionid = localSharedPreferences.getString("sessionid", "");
		String date = Utils.getDateFormat();
		String lDate = date.split(" ")[0];
		String lTime = date.split(" ")[1];
		JSONObject eventJSONObject = new JSONObject();
		try {
			if (x > 0 && y > 0) {
				eventJSONObject.put("X", x);
				eventJSONObject.put("Y", y);
			}

			eventJSONObject.put("type", "event");
			eventJSONObject.put("eventid", tag);
			eventJSONObject.put("label", label);

			eventJSONObject.put("sessionid", sessionid);
			eventJSONObject.put("date", lDate);
			eventJSONObject.put("time", lTime);

			eventJSONObject.put("count", jsonKeyValue);

			eventJSONObject
					.put("loginAcctNum", localSharedPreferences.getString(
							"smda_loginAcctNum", ""));
			String pageName;
			if (TextUtils.isEmpty(localSharedPreferences.getString("startPage",
					""))) {
				pageName = mContext.getClass().getName();
			} else {
				pageName = localSharedPreferences.getString("startPage", "");
			}
			eventJSONObject.put("pageName", pageName);
			if (du != 0) {
				eventJSONObject.put("duration", du);
			}
			Log.i(TAG, "packAndPostEvent()  is running eventJSONObject:"
					+ eventJSONObject.toString());
		} catch (JSONException localJSONException) {
			Log.w(TAG, " localJSONException " + localJSONException);
			return;
		}

		StatsManager.mStatsManager.mHandler.post(new PostSendRunnable(mContext,
				eventJSONObject));
	}

	/**
	 * Utils.hashMapToJSONObject does the packing; a null result is logged and nothing is posted.
	 */
	protected synchronized void packAndPostEventKV(Context mContext,
			SharedPreferences localSharedPreferences, String eventId,
			Map<String, String> kvs) {
		JSONObject json = Utils.hashMapToJSONObject(kvs, eventId,
				localSharedPreferences, mContext);
		if (json == null) {
			Log.w(TAG, " localJSONException is null");
		} else {
			Log.i(TAG, "packAndPostEventKV()  is running eventJSONObject:"
					+ json.toString());
			StatsManager.mStatsManager.mHandler.post(new PostSendRunnable(
					mContext, json));
		}
	}

	/**
	 * Same flow as packAndPostEventKV, with Utils.assembleJSONObject building the record from
	 * eventSource.
	 */
	protected synchronized void packAndPostEventJsonObject(Context mContext,
			SharedPreferences localSharedPreferences, String eventId,
			String eventSource) {
		JSONObject json = Utils.assembleJSONObject(eventSource, eventId,
				localSharedPreferences, mContext);
		if (json == null) {
			Log.w(TAG, " localJSONException is null");
		} else {
			Log.i(TAG, "packAndPostEventJsonObject()  is running eventJSONObject:"
					+ json.toString());
			StatsManager.mStatsManager.mHandler.post(new PostSendRunnable(
					mContext, json));
		}
	}
}
