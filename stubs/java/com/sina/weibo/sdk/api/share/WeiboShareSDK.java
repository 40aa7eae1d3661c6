// Stand-in for the Weibo SDK 3.x WeiboShareSDK: makes the share API. In this stand-in no Weibo
// app is ever installed: registerApp and sendRequest answer false and nothing is shared; only
// responses delivered by intent (handleWeiboResponse) reach the app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new StandInShareAPI(appKey);
    }

    private static class StandInShareAPI implements IWeiboShareAPI {

        private final String appKey;

        StandInShareAPI(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            return isWeiboAppInstalled();
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(WBConstants.Response.ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
            response.errMsg = intent.getStringExtra(WBConstants.Response.ERRMSG);
            response.transaction = intent.getStringExtra(WBConstants.Response.TRANSACTION);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            Log.d("WeiboShareSDK", "no Weibo app for key " + appKey + ": request "
                    + (request == null ? null : request.transaction) + " not sent");
            return false;
        }
    }
}
