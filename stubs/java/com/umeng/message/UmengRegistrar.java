// Stand-in for the Umeng push SDK's (pre-3.x) UmengRegistrar: the device token, the same as
// PushAgent.getRegistrationId.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
