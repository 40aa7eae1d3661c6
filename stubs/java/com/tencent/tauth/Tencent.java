// Stand-in for the Tencent QQ open SDK's Tencent: QQ sign-in. There is no QQ app or web sign-in in
// this stand-in: login cancels at once (listener.onCancel()), so no session ever becomes valid.
// A sign-in result can still be delivered by intent: an extra KEY_RESPONSE holding the JSON
// answer (e.g. {"openid":..,"access_token":..}) is passed to onComplete as a JSONObject.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** Intent extra with a sign-in answer as JSON text. */
    public static final String KEY_RESPONSE = "key_response";
    /** UiError code for an answer that is not JSON. */
    public static final int ERROR_JSON = -4;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.d("Tencent", "QQ sign-in unavailable for app " + appId + " (scope " + scope + "): cancelled");
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /** Passes a sign-in answer in data to the listener; false (nothing done) without data. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null) {
            return false;
        }
        return handleResultData(data, listener);
    }

    /**
     * Passes the KEY_RESPONSE answer in data to listener.onComplete (onError when it is not
     * JSON); false (nothing done) when there is no data, no listener or no answer.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || listener == null) {
            return false;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "response is not JSON", response));
        }
        return true;
    }
}
