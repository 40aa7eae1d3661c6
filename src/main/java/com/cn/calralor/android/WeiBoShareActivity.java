/*
 * Posts content and webUrl to Weibo as a text, webpage and image message, using either the loaded
 * shareImageUrl bitmap or the app icon as the picture. Control runs from onCreate to share2Sina,
 * then through an asynchronous image load to share2Weibo and sendRequest. The client's answer
 * comes back through onNewIntent, handleWeiboResponse and onResponse. After a successful share,
 * sendServer may create shareBackTask. That field then decides whether onResponse finishes at once
 * or waits for the report callback, and onDestroy cancels the task. The finish override dismisses
 * the progress bar on every exit path.
 */
package com.cn.calralor.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ShareBackTask;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboDownloader;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Shares the given text and link to Weibo, then finishes itself after the client answers (a
 * share reported to the server once the report is answered) or the download dialog closes.
 */
public class WeiBoShareActivity extends BaseActivity implements IWeiboHandler.Response {

    private IWeiboShareAPI mWeiboShareAPI = null;

    private String content,shareVal,shareImageUrl;
    private String webUrl;

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        // The four values are read only from a saved bundle, under the same keys as the field
        // names. With no bundle they stay null.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
            webUrl = savedInstanceState.getString("webUrl");
            shareVal = savedInstanceState.getString("shareVal");
            shareImageUrl = savedInstanceState.getString("shareImageUrl");
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With empty content no API object is created, so onNewIntent ignores any Weibo response.
        if (!TextUtils.isEmpty(content)) {
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
            share2Sina();
        }

    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    private void share2Sina() {
        LogUtils.d("share2Sina-=-=-=-=-=");
        // When the Weibo client is missing, nothing is shared. Either cancelling or dismissing the
        // download dialog ends the activity.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Dialog dialog = WeiboDownloader.createDownloadConfirmDialog(this, new IWeiboDownloadListener() {
                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            // Shown before the image loads and hidden only by the finish override.
            mProgressBar.show();
            if(!TextUtils.isEmpty(shareImageUrl)){
            		// loadImage is asynchronous. The share is sent from its callback, and a failed
            		// load falls back to the app icon so the share still goes out.
            		ImageLoader.getInstance().loadImage(shareImageUrl, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							share2Weibo(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon)));
						}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
							share2Weibo(bitmap);
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
            }else{
            	share2Weibo(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon)));
            }
        }
    }
    
    /**
     * The same bitmap is used both as the webpage thumbnail and as the attached image.
     */
    void share2Weibo(final Bitmap thumbBmp2){
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = content + UIUtils.getString(R.string.weibosdk_desc);
		// The description is just the current time in milliseconds as a string, for example
		// "1700000000000".
		mediaObject.description = String.valueOf(System.currentTimeMillis());
		mediaObject.setThumbImage(thumbBmp2);
		mediaObject.actionUrl = webUrl;
		
		TextObject textObject = new TextObject();
		// The posted text joins content, the description resource, webUrl and the account mention
		// with no separator between the first three.
		textObject.text = content + UIUtils.getString(R.string.weibosdk_desc) + webUrl + " @ExampleOfficial";
		weiboMessage.textObject = textObject;
		
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(thumbBmp2);
		weiboMessage.imageObject = imageObject;
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(WeiBoShareActivity.this, request);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A code other than these three finishes without a toast. A share being reported finishes
        // once the report is answered, as onDestroy would cancel it.
        if (baseResp.errCode == WBConstants.ErrorCode.ERR_OK) {
            ToastUtil.toast("分享成功");
            sendServer();
        } else if (baseResp.errCode == WBConstants.ErrorCode.ERR_CANCEL) {
            ToastUtil.toast("分享取消");
        } else if (baseResp.errCode == WBConstants.ErrorCode.ERR_FAIL) {
            ToastUtil.toast("分享失败");
        }
        // shareBackTask is set only by sendServer for a logged-in user after success. Cancel,
        // failure, unknown codes and logged-out successes therefore finish here.
        if (shareBackTask == null) {
            finish();
        }
    }
    
    /**
     * 分享成功 通知后台
     * */
    private void sendServer(){

    	// Only logged-in users are reported to the server, but the analytics event below is sent
    	// for every success.
    	if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()) {
    		shareBackTask = new ShareBackTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                	// A null result or an addIntegral of zero or less skips the points toast, yet
                	// still finishes.
                	if(result != null && result.addIntegral > 0){
                		ToastUtil.toastImg("+" + result.addIntegral);
                	}
                	finish();
                }
            });
    		// The report URL is built from the logged-in user's id.
    		shareBackTask.execute(UriUtil.shareBack(MyApplication.getInstance().sharedPreferencesFactory.getUser().id));
        }
    	HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareFrom", shareVal);
    	map.put("shareUrl", webUrl);
    	MobclickAgent.onEvent(this, "share_vb", map);
    }

    @Override
    public void finish() {
    	// Dismissing here covers every exit path (dialog, response and report callback), so the
    	// progress dialog is not left attached to a finishing window.
    	mProgressBar.dismiss();
    	super.finish();
    }
    
    private ShareBackTask shareBackTask;

    @Override
    protected void onDestroy() {
    	// Cancelling keeps a pending report callback from running after the activity is gone.
    	if(shareBackTask != null){
    		shareBackTask.cancel(true);
    	}
    	super.onDestroy();
    }
}
