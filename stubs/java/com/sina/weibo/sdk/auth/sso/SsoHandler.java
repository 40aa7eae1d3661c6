// Stand-in for the Weibo SDK 3.x SsoHandler: Weibo sign-in. There is no Weibo app or web sign-in
// in this stand-in, so authorize cancels at once (listener.onCancel()) and no authorization is
// ever waiting for an activity result.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        Log.d("SsoHandler", "Weibo sign-in unavailable for key "
                + (authInfo == null ? null : authInfo.getAppKey()) + ": cancelled");
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Activity results are ignored: authorize never starts an activity. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        Log.d("SsoHandler", "no Weibo sign-in pending in " + activity + "; result " + requestCode + " ignored");
    }
}
