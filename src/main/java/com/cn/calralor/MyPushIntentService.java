/*
 * Turns an incoming push message into a tapable notification. The JSON in the intent's "body"
 * extra is parsed into a UMessage, and a click is recorded with UTrack. If the user's stored
 * preference allows push, a notification is posted. Tapping it opens PushActivity with the
 * message's type, title and content extras. Each notification gets a new id from a counter kept in
 * preferences, and any error is caught and logged.
 */
package com.cn.calralor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PushActivity;
import com.cn.calralor.utils.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();
	/**
	 * Holds the time of the last posted notification and is shared by all calls in this process.
	 * It starts at 0, so the first message always gets full defaults.
	 */
	private static long lastNotiTime = 0;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		LogUtils.d("onMessage-start");
		try {
			String message = intent.getStringExtra("body");
			final UMessage msg = new UMessage(new JSONObject(message));
			UTrack.getInstance(getApplicationContext())
					.trackMsgClick(msg);

			// This return comes after the click tracking, so the click is recorded even when
			// notifications are turned off.
			if (!MyApplication.getInstance().sharedPreferencesFactory.isReceivePushMeg()){
				return;
			}
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.icon).setContentTitle(msg.title).setAutoCancel(true).setContentText(
					msg.text);
			// Example: a message 1000 ms after the previous notification gets lights only, while
			// one 2500 ms after gets DEFAULT_ALL with sound and vibration.
			if (System.currentTimeMillis() - lastNotiTime > 2000){//动静
				mBuilder.setDefaults(Notification.DEFAULT_ALL);
			}else {
				mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
			}

			Intent i = null;
			// If reading the extras throws, for example because msg.extra is null, tapping opens
			// MainActivity with isPush=1 instead.
			try {
				Map<String, String> extra = msg.extra;
				final String type = extra.get("type");
				final String content = extra.get("content");
				LogUtils.d("onMessage-type: " + type + ", content: " + content);
				i = new Intent(context, PushActivity.class);
				i.putExtra("type", type);
				i.putExtra("title", msg.title);
				i.putExtra("data", content);
			}catch (Exception e){
				i = new Intent(context, MainActivity.class);
				i.putExtra("isPush", 1);
			}

			if (intent != null) {
				// Starting an activity from this service context needs NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 0 and FLAG_UPDATE_CURRENT mean a matching existing PendingIntent
				// has its extras replaced by this one's.
				PendingIntent resultPendingIntent = PendingIntent
						.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				mBuilder.setContentIntent(resultPendingIntent);
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				int lastNotifyId = MyApplication.getInstance().sharedPreferencesFactory.getLastNotifyId();
				// Example: a stored id of 5 makes this notification 6 and saves 6, so it does not
				// replace the earlier ones.
				int notificationId = lastNotifyId + 1;
				MyApplication.getInstance().sharedPreferencesFactory.setLastNotifyId(notificationId);
				mNotificationManager.notify(notificationId,
						mBuilder.build());
				// This is updated only after a notification is actually posted.
				lastNotiTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "-------"+e.getMessage() );
		}
	}

}
