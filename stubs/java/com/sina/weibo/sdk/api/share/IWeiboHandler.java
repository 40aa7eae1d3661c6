// Stand-in for the Weibo SDK 3.x IWeiboHandler: the receiver of the Weibo app's responses.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
