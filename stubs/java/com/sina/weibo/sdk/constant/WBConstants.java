// Stand-in for the Weibo SDK 3.x WBConstants: share result codes and the intent extras that carry
// a share response back (read by IWeiboShareAPI.handleWeiboResponse).
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }

    public static class Response {
        public static final String ERRCODE = "_weibo_resp_errcode";
        public static final String ERRMSG = "_weibo_resp_errstr";
        public static final String TRANSACTION = "_weibo_transaction";
    }
}
