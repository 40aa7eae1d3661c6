// Stand-in for the Umeng push SDK's UTrack: statistics of push messages. No network: clicks are
// only counted in memory and logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    private int clickCount;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public synchronized void trackMsgClick(UMessage msg) {
        clickCount++;
        Log.d("UTrack", "message click " + (msg == null ? null : msg.msg_id) + " (" + clickCount + " so far)");
    }
}
