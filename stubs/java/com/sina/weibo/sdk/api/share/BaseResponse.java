// Stand-in for the Weibo SDK 3.x BaseResponse: the Weibo app's answer to a share request.
// errCode is one of WBConstants.ErrorCode.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
