/*
 * Receives WeChat's payment callback. The SDK's handleIntent passes the response to onResp. For a
 * payment, onResp turns WeChat's error code into a PayEvent, shows its message as a toast and
 * posts it on the default EventBus. The screen then closes, whatever kind of callback it received.
 */
package com.cn.calralor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.pay.PayEvent;
import com.cn.calralor.pay.wx.Constants;
import com.cn.calralor.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back with the result of a WeChat payment; it is posted as a PayEvent
 * (payMethod PAY_WX) to the screens waiting for the payment, and the screen closes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		// An intent that the SDK does not handle closes the screen at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns it and not the one the screen started
		// with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PayEvent event = new PayEvent();
			event.payMethod = PayEvent.PAY_WX;
			// The raw WeChat code is kept next to the status, so listeners can tell one failure
			// from another.
			event.payResult_WX = resp.errCode;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				event.payStatus = PayEvent.PAY_SUCCESS;
				event.payMsg = "支付成功";
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				event.payStatus = PayEvent.PAY_CANCEL;
				event.payMsg = "支付取消";
			} else {
				// On failure payStatus is not set here; the message is WeChat's own error text
				// when there is one.
				event.payMsg = resp.errStr != null ? resp.errStr : "支付失败";
			}
			ToastUtil.toast(event.payMsg);
			EventBus.getDefault().post(event);
		}
		// Runs for every response type, so the screen never stays open.
		finish();
	}
}
