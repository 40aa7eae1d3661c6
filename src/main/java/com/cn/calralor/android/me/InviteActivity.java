/*
 * Loads the current user's invite data and lets them share an invite link to WeChat friends,
 * WeChat Moments or Weibo. The loader starts in onPostCreate, and loadFinished takes the invite
 * count and builds shareUrl from the first invite entry. Every share button checks shareUrl before
 * doing anything. WeChat shares go through share2Wechat and then share2, which builds the message
 * and thumbnail, sends it through the WeChat API and logs an analytics event. Weibo opens a
 * separate share screen with a bundle.
 */
package com.cn.calralor.android.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.common.WeiBoShareActivity;
import com.cn.calralor.android.webview.WebUrlActivity;
import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.InviteResult;
import com.cn.calralor.loader.InViteLoader;
import com.cn.calralor.utils.BitmapUtil;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.Tools;
import com.cn.calralor.utils.UIUtils;
import com.cn.calralor.utils.UriUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名： InviteActivity
 * @描述：邀请好友
 */
public class InviteActivity extends BaseLoadActivity<InviteResult> {
    /**
     * Built in onCreate from the user's name. It is used as the WeChat title and as the Weibo
     * content.
     */
    private String shareMsg;
    /**
     * The thumbnail is first scaled to this square size, then cut to 120 by 120 in share2.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Created in onCreate; every WeChat share is sent through it.
     */
    private IWXAPI api;
    /**
     * Stays null until a successful load with at least one invite entry. Until then, every share
     * button shows the "empty link" toast.
     */
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);
        findViewById(R.id.tv_share_pengyouquan).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        shareMsg=  spManager.getUser().name + "邀请您领取100元【狗狗去哪儿】优惠券";
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Restart so the loader is created again, which also shows the progress bar.
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<InviteResult> onCreateLoader(int arg0, Bundle arg1) {
        // Shown when the loader is created and dismissed in loadFinished.
        mProgressBar.show();
        return new InViteLoader(this, UriUtil.getInvite(spManager.getUser().id));
    }

    @Override
    protected void loadFinished(int action, InviteResult result) {
        mProgressBar.dismiss();
        if (result != null && result.isSuccess()) {
            // Only the first invite entry is used, for both the count and the share link id.
            if (result.inviteList != null && result.inviteList.size() > 0) {
                ((TextView) findViewById(R.id.tv_invite_count)).setText(result.inviteList.get(0).invitaCount);
                shareUrl = UriUtil.getInviteShareUrl(result.inviteList.get(0).id);
            }
        } else {
            ToastUtil.toast(result);
        }
    }

    /**
     * 分享网页
     *
     * @param flag 1分享到微信好友，2分享到微信朋友圈
     */
    private void share2Wechat(int flag) {
        mProgressBar.show();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =shareUrl;
        WXMediaMessage wxmsg = new WXMediaMessage(webpage);
        if (flag == 1) {
            wxmsg.title= shareMsg;
        } else {
            wxmsg.title= shareMsg;
        }
        // The square icon drawable is turned into a bitmap and scaled to 150 by 150 before share2
        // crops it.
        Bitmap bmp = Bitmap.createScaledBitmap(Tools.drawableToBitamp(UIUtils.getDrawable(R.drawable.icon_square)), THUMB_SIZE, THUMB_SIZE, true);
        share2(flag, wxmsg, bmp);
    }

    private void share2(int flag, WXMediaMessage wxmsg, Bitmap bitmap) {
        // Center-cut to 120 by 120, then converted to bytes for the message thumbnail.
        wxmsg.thumbData = BitmapUtil.bmpToByteArray(BitmapUtil.centerCutBitmap(bitmap, 120, 120), false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp suffix makes each request's transaction string unique.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = wxmsg;
        // Flag 1 targets a chat and flag 2 the timeline; any other flag leaves the request's
        // default scene.
        if (1 == flag) {
            req.scene = SendMessageToWX.Req.WXSceneSession;// 分享到微信好友
        } else if (2 == flag) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 分享到微信朋友圈
        }
        api.sendReq(req);
        // The analytics event is logged after sending. The event name follows the same flag, and
        // the map records the source and the shared URL.
        Map<String, String> map = new HashMap<String, String>();
        map.put("shareFrom", "邀请好友");
        map.put("shareUrl", shareUrl);
        if (1 == flag) {
            MobclickAgent.onEvent(this, "share_vx", map);
        } else if (2 == flag) {
            MobclickAgent.onEvent(this, "share_pyq", map);
        }
        // Dismissed in the same call that showed it, since sending and logging run synchronously
        // here.
        mProgressBar.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rule://规则
                WebUrlActivity.start(this,"",UriUtil.inviteRule(),true);
                break;
            case R.id.tv_share_pengyouquan:
                // Each share target first checks that a share link was loaded.
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtil.toast("分享链接为空");
                } else {
                    share2Wechat(2);
                }
                break;
            case R.id.tv_share_wechat:
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtil.toast("分享链接为空");
                } else {
                    share2Wechat(1);
                }
                break;
            case R.id.tv_share_sina:
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtil.toast("分享链接为空");
                } else {
                    // Weibo sharing is handed to its own activity, with the message, the link and
                    // a source label.
                    Bundle bundle = new Bundle();
                    bundle.putString("content",shareMsg);
                    bundle.putString("webUrl",shareUrl);
                    bundle.putString("shareVal","邀请好友");
                    goToOthers(WeiBoShareActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit through finish, including the back icon, resets the app-wide share id and
        // type to 0.
        MyApplication.getInstance().shareId = 0;
        MyApplication.getInstance().shareType = 0;
    }
}
