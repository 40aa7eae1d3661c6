// Stand-in for the Weibo SDK 3.x IWeiboShareAPI: sharing through the Weibo app. The stand-in
// never finds a Weibo app (see WeiboShareSDK).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    /** Registers the app key with the Weibo app; false when there is no Weibo app. */
    boolean registerApp();

    boolean isWeiboAppInstalled();

    /**
     * Reads a response the Weibo app sent back in an intent (extras WBConstants.Response.ERRCODE,
     * ERRMSG, TRANSACTION) and passes it to the handler; false when the intent carries none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** Hands the share to the Weibo app; false when it could not be sent. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
