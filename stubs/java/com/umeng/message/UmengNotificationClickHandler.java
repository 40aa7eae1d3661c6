// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: what happens when the user taps
// a push notification. Register one with PushAgent.setNotificationClickHandler; the host (or a
// test) delivers a tap with PushAgent.deliverNotificationClick, which calls handleMessage. In this
// stand-in every tap goes to openActivity, whose default starts the app's launcher activity.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        openActivity(context, msg);
    }

    /** Starts the app's launcher activity in a new task (nothing when the app has none). */
    public void openActivity(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
