/*
 * Shows a bottom share sheet for one image and sends it to Sina Weibo, a WeChat chat or the WeChat
 * timeline. One constructor takes an image URL and the other a ready Bitmap, and both run init,
 * which wires the four buttons and dims the host activity window. Each share button first
 * dismisses the popup. The dismiss listener then restores full window opacity and zeroes the
 * shareId and shareType fields on MyApplication. The WeChat path may load the image asynchronously
 * before share2 builds the request, sends it and logs an analytics event.
 */
package com.cn.calralor.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.common.WeiBoShareActivity;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareImagePop extends PopupWindow {
    private IWXAPI api;
    private BaseActivity activity;
    private View popupView;

    private View parentView;
    private String srcImageUrl;
    private Bitmap bitmap;
    private static final int THUMB_SIZE = 120;

    public ShareImagePop(BaseActivity activity, View parentView, String srcImageUrl) {
        this.activity = activity;
        this.parentView = parentView;
        this.srcImageUrl = srcImageUrl;
        init(activity);
    }

    public ShareImagePop(BaseActivity activity, View parentView, Bitmap bitmap) {
        this.activity = activity;
        this.parentView = parentView;
        this.bitmap = bitmap;
        init(activity);
    }

    /**
     * In the click handlers below, flag 1 selects a WeChat chat and flag 2 the timeline; share2
     * maps these flags to scenes and event names.
     */
    private void init(Context activity) {
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        popupView = View.inflate(activity, R.layout.view_popup_window_share, null);
        popupView.findViewById(R.id.ll_share_sina_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2Sina();
            }
        });
        popupView.findViewById(R.id.ll_share_wechat_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2Wechat(1);
            }
        });
        popupView.findViewById(R.id.ll_share_pengyouquan_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share2Wechat(2);
            }
        });
        popupView.findViewById(R.id.tv_cancel_share_popup_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.sharePopupWindow);

        // The host window is already dimmed here, at construction time, before show() is called.
        backgroundAlpha(0.6f);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Runs on every dismissal, including the one each share button triggers first, so the
        // share fields are reset before the share action goes on.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                MyApplication.getInstance().shareId = 0;
                MyApplication.getInstance().shareType = 0;
            }
        });
    }

    public PopupWindow show() {
        backgroundAlpha(0.6f);
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        return this;
    }

    /**
     * Only the image URL is forwarded to WeiBoShareActivity, and the other keys get empty strings;
     * when the popup was built from a Bitmap, srcImageUrl is null here.
     */
    private void share2Sina() {
        dismiss();

        Bundle bundle = new Bundle();
        bundle.putString("content", "");
        bundle.putString("webUrl", "");
        bundle.putString("shareVal", "");
        bundle.putString("shareImageUrl", srcImageUrl);
        activity.goToOthers(WeiBoShareActivity.class, bundle);
    }

    private void share2Wechat(final int flag) {
        dismiss();

        // A non-empty URL takes precedence: the image is fetched through ImageLoader and sent from
        // its callback, and a null result sends nothing. Without a URL the stored Bitmap is sent
        // directly, and with neither nothing happens.
        if (!TextUtils.isEmpty(srcImageUrl)) {
            ImageLoader.getBitmap(activity, srcImageUrl, new ImageLoader.LoadBitmapListener() {
                @Override
                public void onLoadBitmap(Bitmap bitmap) {
                    if (bitmap != null) share2(flag, bitmap);
                }
            });
        } else if (bitmap != null) {
            share2(flag, bitmap);
        }
    }

    private void share2(final int flag, Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id with an "img" prefix tags this request.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 1 or 2 leaves scene at the request's default value.
        if (1 == flag) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (2 == flag) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);

        // The event carries an empty attribute map and is logged once the request has been handed
        // to the WeChat API.
        HashMap<String, String> map = new HashMap<String, String>();
        if (1 == flag) {
            MobclickAgent.onEvent(activity, "share_vx",map);
        } else if (2 == flag) {
            MobclickAgent.onEvent(activity, "share_pyq", map);
        }
    }

    /**
     * Changes the alpha of the whole host activity window, not of the popup: 0.6 dims it and 1
     * restores it.
     */
    private void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
