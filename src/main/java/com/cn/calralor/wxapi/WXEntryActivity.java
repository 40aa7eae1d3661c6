package com.cn.calralor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.GetWxOpenIdTask;
import com.cn.calralor.loader.GetWxUserInfoTask;
import com.cn.calralor.loader.ShareBackTask;
import com.cn.calralor.pay.wx.Constants;
import com.cn.calralor.utils.ToastUtil;
import com.cn.calralor.utils.UriUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back after a sign-in (SendAuth) or a share. For a sign-in the code is
 * exchanged for the access token and openid, then the user's name and picture are fetched, and the
 * result is posted as a WXAuthorizationEvent (LoginRegisterActivity, WithdrawActivity listen). A
 * share is answered with a toast and, when successful and logged in, reported to the server like
 * the Weibo share.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * The app secret WeChat issues with the app id (a placeholder, like Constants.APP_ID).
	 */
	private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

	private IWXAPI api;
	private GetWxOpenIdTask openIdTask;
	private GetWxUserInfoTask userInfoTask;
	private ShareBackTask shareBackTask;

	/**
	 * Form fields of WeChat's access_token request.
	 */
	public static class AccessTokenReq {
		public String appid = Constants.APP_ID;
		public String secret = APP_SECRET;
		public String code;
		public String grant_type = "authorization_code";
	}

	/**
	 * Form fields of WeChat's userinfo request.
	 */
	public static class UserInfoReq {
		public String access_token;
		public String openid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
				requestAccessToken(((SendAuth.Resp) resp).code);
			} else {
				ToastUtil.toast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "微信授权失败");
				postAuthorization(new WXAuthorizationEvent());
			}
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					ToastUtil.toast("分享成功");
					reportShare();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtil.toast("分享取消");
					finish();
					break;
				default:
					ToastUtil.toast("分享失败");
					finish();
					break;
			}
		} else {
			finish();
		}
	}

	private void requestAccessToken(String code) {
		openIdTask = new GetWxOpenIdTask(new OnPostResultListener<WXAuthorizationEvent>() {
			@Override
			public void onPostResult(WXAuthorizationEvent token) {
				if (token == null || TextUtils.isEmpty(token.access_token) || TextUtils.isEmpty(token.openid)) {
					ToastUtil.toast("微信授权失败");
					postAuthorization(new WXAuthorizationEvent());
				} else {
					requestUserInfo(token);
				}
			}
		});
		AccessTokenReq req = new AccessTokenReq();
		req.code = code;
		openIdTask.execute(req);
	}

	private void requestUserInfo(final WXAuthorizationEvent token) {
		userInfoTask = new GetWxUserInfoTask(new OnPostResultListener<WXAuthorizationEvent>() {
			@Override
			public void onPostResult(WXAuthorizationEvent userInfo) {
				WXAuthorizationEvent event = userInfo != null && userInfo.errcode == 0 ? userInfo : new WXAuthorizationEvent();
				// The token answer already names the user; the userinfo answer adds name and picture.
				event.access_token = token.access_token;
				if (TextUtils.isEmpty(event.openid)) {
					event.openid = token.openid;
				}
				if (TextUtils.isEmpty(event.unionid)) {
					event.unionid = token.unionid;
				}
				postAuthorization(event);
			}
		});
		UserInfoReq req = new UserInfoReq();
		req.access_token = token.access_token;
		req.openid = token.openid;
		userInfoTask.execute(req);
	}

	private void postAuthorization(WXAuthorizationEvent event) {
		EventBus.getDefault().post(event);
		finish();
	}

	private void reportShare() {
		if (!spManager.isLogin()) {
			finish();
			return;
		}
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

	@Override
	protected void onDestroy() {
		if (openIdTask != null) {
			openIdTask.cancel(true);
		}
		if (userInfoTask != null) {
			userInfoTask.cancel(true);
		}
		if (shareBackTask != null) {
			shareBackTask.cancel(true);
		}
		super.onDestroy();
	}
}
