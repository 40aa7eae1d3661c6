// Stand-in for the Umeng push SDK's (pre-3.x) UmengBaseIntentService: the service that receives
// push messages. Nothing pushes here, but the host or a test can start the subclass with an
// intent whose string extra "body" holds the message JSON (see UMessage); every intent is handed
// to onMessage on the service's worker thread.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengBaseIntentService extends IntentService {

    /** Intent extra holding the push message JSON. */
    public static final String EXTRA_BODY = "body";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    /** Called for each received message; subclasses call super and read EXTRA_BODY. */
    protected void onMessage(Context context, Intent intent) {
        Log.d("UmengBaseIntentService", "push message received: " + intent.getStringExtra(EXTRA_BODY));
    }
}
