package com.cn.calralor.wxapi;

/**
 * The result of a WeChat sign-in, posted on the EventBus by WXEntryActivity. The same class is
 * parsed from WeChat's access_token and userinfo answers (GetWxOpenIdTask, GetWxUserInfoTask), so
 * the fields carry WeChat's names. After a failed or cancelled sign-in it is posted with empty
 * fields.
 */
public class WXAuthorizationEvent {
	public String access_token;
	public String openid;
	public String unionid;
	public String nickname;
	public String headimgurl;
	/**
	 * WeChat's error code; 0 (absent) on success.
	 */
	public int errcode;
	public String errmsg;
}
