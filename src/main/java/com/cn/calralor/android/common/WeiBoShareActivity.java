/*
 * Starts a Weibo share as soon as the activity is created and closes itself once the outcome is
 * known. onCreate registers the API and calls share2Sina. share2Sina either offers the Weibo
 * download dialog or loads the share image and passes a bitmap to share2Weibo, which sends the
 * request. The Weibo app's reply comes back through onNewIntent and is passed to onResponse. On
 * success, sendServer records an analytics event and, for a logged-in user, reports the share to
 * the server. The shareBackTask field links onResponse, sendServer and onDestroy: while it is set,
 * finishing waits for the report's answer.
 */
package com.cn.calralor.android.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.ShareBackTask;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboDownloader;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Shares content, a link and one image to Weibo, then always finishes (a share reported to the
 * server once the report is answered). The Weibo app sends its result back as a new intent to
 * this activity, and onResponse handles it.
 */
public class WeiBoShareActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Null until onCreate creates it, which is why onNewIntent checks it before handling a reply.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;
    private String content;
    private String webUrl;
    private String shareVal;//分享来源
    /**
     * Stays null unless a logged-in user's share succeeds; onResponse reads it to decide whether
     * to finish at once or wait for the report.
     */
    private ShareBackTask shareBackTask;
    private String shareImageUrl;//分享的图片

    @Override
    protected void initIntentData(Bundle b) {
        // A key missing from the bundle leaves its field null; a null content or webUrl is then
        // written as "null" by the string concatenation in share2Weibo.
        if (b != null) {
            content = b.getString("content");
            webUrl = b.getString("webUrl");
            shareVal = b.getString("shareVal");
            shareImageUrl = b.getString("shareImageUrl");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // Registration has to happen here, before share2Sina, which runs immediately and sends its
        // request through this API.
        mWeiboShareAPI.registerApp();
        share2Sina();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo app returns its result as a new intent; handleWeiboResponse reads it and calls
        // onResponse on this activity.
        if (intent != null && mWeiboShareAPI != null) {
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    private void share2Sina() {
        // Without the Weibo app nothing can be shared, so the download dialog is offered, and both
        // cancelling and dismissing it end the activity.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Dialog dialog = WeiboDownloader.createDownloadConfirmDialog(this,
                    new IWeiboDownloadListener() {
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
            // The progress bar stays up until finish dismisses it. A null bitmap from the loader
            // and an empty image URL both fall back to the app icon, so every request carries one
            // picture.
            mProgressBar.show();
            if (!TextUtils.isEmpty(shareImageUrl)) {
                ImageLoader.getBitmap(getThisActivity(), shareImageUrl, new ImageLoader.LoadBitmapListener() {
                    @Override
                    public void onLoadBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            share2Weibo(bitmap);
                        } else {
                            share2Weibo(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon)));
                        }
                    }
                });
            } else {
                share2Weibo(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon)));
            }
        }
    }

    void share2Weibo(Bitmap thumbBmp) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 1. 初始化微博的分享消息
        TextObject textObject = new TextObject();
        // The pieces are joined with no added separator: content, the description string, the
        // link, then the fixed mention; for example content A and link B give A, the description,
        // B and the mention in one string.
        textObject.text = content + UIUtils.getString(R.string.weibosdk_desc) + webUrl + " @ExampleShareAccount";
        weiboMessage.textObject = textObject;

        // 添加图片
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumbBmp);
        weiboMessage.imageObject = imageObject;
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(this, request);
    }

    private void sendServer() {
        // The server report goes out only for a logged-in user. Its callback shows the points
        // earned (addIntegral 5 shows "+5") and then finishes, even when the result is null.
        if (spManager.isLogin()) {
            shareBackTask = new ShareBackTask(new OnPostResultListener<BaseEntity>() {
                @Override
                public void onPostResult(BaseEntity result) {
                    if (result != null && result.addIntegral > 0) {
                        ToastUtil.toastImg("+" + result.addIntegral);
                    }
                    finish();
                }
            });
            shareBackTask.execute(UriUtil.shareBack(spManager.getUser().id));
        }
        // Logged for every successful share, logged in or not.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareFrom", shareVal);
        map.put("shareUrl", webUrl);
        MobclickAgent.onEvent(this, "share_vb", map);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Any other error code shows no toast but still reaches finish() below. A share being
        // reported finishes once the report is answered, as onDestroy would cancel it.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtil.toast("分享成功");
                sendServer();

                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtil.toast("分享取消");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtil.toast("分享失败");
                break;
        }
        if (shareBackTask == null) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Dismisses the progress shown by share2Sina. overridePendingTransition is called right
        // after super.finish so that null_anim is used for both halves of the closing transition.
        mProgressBar.dismiss();
        super.finish();
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
    }

    @Override
    protected void onDestroy() {
        // Asks a report that is still pending to cancel when the activity goes away before its
        // answer.
        if (shareBackTask != null) {
            shareBackTask.cancel(true);
        }
        super.onDestroy();
    }
}
