// Stand-in for the Umeng push SDK's PushAgent. No network: enable / disable only store the switch
// (SharedPreferences "umeng_push_standin") and report success at once. The device token
// (getRegistrationId) is the system property umeng.device.token when set, otherwise a random
// 32-digit hex id made once and kept in those preferences. The app registers its notification
// click handler here; deliverNotificationClick lets the host or a test deliver a tap on a push
// notification to it.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_ENABLED = "push_enabled";
    /** System property that, when set, is the device token. */
    public static final String TOKEN_PROPERTY = "umeng.device.token";

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler notificationClickHandler;
    private long lastAppStart;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application (a new Application, e.g. a new test, gets a fresh agent). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void enable(IUmengCallback callback) {
        prefs().edit().putBoolean(KEY_ENABLED, true).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        prefs().edit().putBoolean(KEY_ENABLED, false).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Whether push was last enabled (true until disable is called). */
    public boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }

    /** Notes the start of an activity (the SDK counts app starts for its statistics). */
    public void onAppStart() {
        lastAppStart = System.currentTimeMillis();
        Log.d("PushAgent", "app start at " + lastAppStart);
    }

    public synchronized String getRegistrationId() {
        String fromProperty = System.getProperty(TOKEN_PROPERTY);
        if (!TextUtils.isEmpty(fromProperty)) {
            return fromProperty;
        }
        String token = prefs().getString(KEY_TOKEN, null);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Host/test entry: the user tapped the notification of msg. The click is tracked with UTrack
     * and handed to the registered click handler (a plain UmengNotificationClickHandler, which
     * opens the app, when none is registered).
     */
    public void deliverNotificationClick(Context context, UMessage msg) {
        UTrack.getInstance(context).trackMsgClick(msg);
        UmengNotificationClickHandler handler = notificationClickHandler != null
                ? notificationClickHandler : new UmengNotificationClickHandler();
        handler.handleMessage(context, msg);
    }
}
