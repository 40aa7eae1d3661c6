/*
 * Presents a bottom share sheet for a web page and sends it to Sina Weibo, a WeChat chat or the
 * WeChat timeline. The shorter constructors fill in defaults and chain into the seven-argument
 * one. That constructor truncates the content, normalizes the thumbnail URL, wires the buttons and
 * dims the host window. WeChat sharing builds a webpage message and fetches a 120-pixel thumbnail
 * or falls back to a bundled icon. share2 then attaches the thumbnail, sends the request and logs
 * an analytics event with the share source and page URL. Dismissal restores window opacity and
 * zeroes shareId and shareType on MyApplication.
 */
package com.cn.calralor.dialog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.cn.calralor.utils.BitmapUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SharePopupWindow extends PopupWindow {

    private BaseActivity activity;

    private String title;
    private String content;
    private String webUrl;
    private String shareVal;
    /**
     * Thumbnail URL for WeChat, which may be rewritten to the "!w240" form; srcImageUrl keeps the
     * URL exactly as it was passed.
     */
    private String shareImageUrl;
    private IWXAPI api;
    private View parentView;
    private View popupView;

    private static final int THUMB_SIZE = 120;
    private String srcImageUrl;

    public SharePopupWindow(BaseActivity context, View parentView, String content, String webUrl) {
        this(context, parentView, content, webUrl, null);
    }

    public SharePopupWindow(BaseActivity context, View parentView, String content, String webUrl, String shareVal) {
        // With no separate title, the content also serves as the title.
        this(context, parentView, content, content, webUrl, shareVal);
    }

    public SharePopupWindow(BaseActivity context, View parentView, String title, String content, String webUrl, String shareVal) {
        // No image URL is given, so a WeChat share falls back to the bundled icon as its
        // thumbnail.
        this(context, parentView, title, content, null, webUrl, shareVal);
    }

    public SharePopupWindow(BaseActivity context, View parentView, final String title, final String content, String srcImageUrl, String webUrl, String shareVal) {
        this.activity = context;
        this.parentView = parentView;
        this.title = title;
        // Keeps at most the first 80 characters: a 100-character content becomes its first 80,
        // while shorter or empty content is stored as is. The click handlers below capture the
        // constructor parameter, not this field.
        if (!TextUtils.isEmpty(content) && content.length() >= 80) {
            this.content = content.substring(0, 80);
        } else {
            this.content = content;
        }
        this.srcImageUrl = srcImageUrl;

        //校正图片
        if (!TextUtils.isEmpty(srcImageUrl) && srcImageUrl.startsWith("http://images.example") && !srcImageUrl.endsWith("!w240")) {
            // Reassigns only the local parameter, after this.srcImageUrl was stored. Everything
            // from the first "!" is dropped and "!w240" is appended, so ".../a.jpg!w600" becomes
            // ".../a.jpg!w240"; a URL without "!" just gets the suffix.
            srcImageUrl = srcImageUrl.split("!")[0];
            srcImageUrl = srcImageUrl + "!w240";
        }
        this.shareImageUrl = srcImageUrl;
        this.webUrl = webUrl;
        this.shareVal = shareVal;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        popupView = View.inflate(context, R.layout.view_popup_window_share, null);
        popupView.findViewById(R.id.ll_share_sina_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // title and content here are the final constructor parameters, so Weibo receives
                // the full, untruncated content after the title.
                share2Sina(title + content);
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

        // The host window is dimmed at construction, before show() runs.
        backgroundAlpha(0.6f);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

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

    private void share2Sina(String content) {
        dismiss();

        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("webUrl", webUrl);
        bundle.putString("shareVal", shareVal);
        // Weibo gets the URL as it was passed, not the "!w240" form used for WeChat thumbnails.
        bundle.putString("shareImageUrl", srcImageUrl);
        activity.goToOthers(WeiBoShareActivity.class, bundle);
    }

    private void share2Wechat(final int flag) {
        dismiss();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        // Declared final because the asynchronous image callback completes and sends this message.
        final WXMediaMessage wxmsg = new WXMediaMessage(webpage);
        // A chat share (flag 1) gets a title, with a fixed message when title is empty, and uses
        // the content plus a string resource as its description. A timeline share puts that
        // combined text into the title and sets no description.
        if (flag == 1) {
            wxmsg.title = !TextUtils.isEmpty(title) ? title : "狗狗去哪儿给你发来了新消息, 请注意查收！";
            wxmsg.description = content + UIUtils.getString(R.string.weibosdk_desc);
        } else {
            wxmsg.title = content + UIUtils.getString(R.string.weibosdk_desc);
        }
        // The thumbnail is requested at 120x120. A failed load and a missing URL both fall back to
        // the icon_square drawable scaled to the same size, so a message is sent in every branch.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            ImageLoader.getBitmap(activity, shareImageUrl, THUMB_SIZE, THUMB_SIZE, new ImageLoader.LoadBitmapListener() {
                @Override
                public void onLoadBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        share2(flag, wxmsg, bitmap);
                    } else {
                        share2(flag, wxmsg, Bitmap.createScaledBitmap(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon_square)), THUMB_SIZE, THUMB_SIZE, true));
                    }
                }
            });
        } else {
            share2(flag, wxmsg, Bitmap.createScaledBitmap(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon_square)), THUMB_SIZE, THUMB_SIZE, true));
        }
    }

    /**
     * Decodes twice: the first pass, with inJustDecodeBounds set, only reads the dimensions into
     * options, and getFitInSampleSize turns them into the subsampling factor for the real decode.
     */
    public Bitmap getFitSampleBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = getFitInSampleSize(reqWidth, reqHeight, options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public int getFitInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        int inSampleSize = 1;
        // 计算图片缩放时的宽和高
        int height = options.outHeight;
        int width = options.outWidth;
        // 进行缩放
        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽高和目标宽高的比率
            int widthRatio = Math.round((float) width / (float) reqWidth);
            int heightRatio = Math.round((float) height / (float) reqHeight);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    private void share2(final int flag, WXMediaMessage wxmsg, Bitmap bitmap) {
        // Both loaded and fallback bitmaps pass through here, so thumbnail processing happens in
        // one place.
        wxmsg.thumbData = BitmapUtil.bmpToByteArray(BitmapUtil.centerCutBitmap(bitmap, THUMB_SIZE, THUMB_SIZE), false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = wxmsg;
        if (1 == flag) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (2 == flag) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);

        // The attributes record the share source, which is null when a constructor without
        // shareVal was used, and the page URL.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareFrom", shareVal);
        map.put("shareUrl", webUrl);
        if (1 == flag) {
            MobclickAgent.onEvent(activity, "share_vx", map);
        } else if (2 == flag) {
            MobclickAgent.onEvent(activity, "share_pyq", map);
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.6 while shown and 1 after dismissal.
     */
    private void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
