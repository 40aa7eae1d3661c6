// Stand-in for the Weibo SDK 3.x SendMultiMessageToWeiboRequest: a share request to the Weibo app.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    /** Identifies the request; the response carries it back. */
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
