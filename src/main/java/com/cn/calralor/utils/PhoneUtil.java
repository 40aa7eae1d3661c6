/*
 * Hands SMS and call requests to the system messaging and dialer apps through intents, checks a
 * number's shape, and reads the device's own line number.
 */
package com.cn.calralor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class PhoneUtil {

	/**
	 * Set by getNativePhoneNumber; no other member uses it.
	 */
	private TelephonyManager telephonyManager;
	
	/**
	 * 发短信
	 * */
	public static void sendSms(Context mContext,String agentMobile, String msg) {
		try {
			// Opens a compose screen prefilled with the number and msg; NEW_TASK lets a
			// non-Activity context start it. Any failure shows a toast.
			Uri smsToUri = Uri.parse("smsto:" + agentMobile);
			Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body", msg);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			ToastUtil.toast("发送短信失败");
		}
	}

	/**
	 * 打电话
	 */
	public static void call(Context mContext, String telePhoneNum) {
		if (Tools.isEmpty(telePhoneNum))
			return;
		try {
			Uri uri = Uri.parse("tel:" + telePhoneNum);
			if (uri != null) {
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.toast("该设备无法提供电话服务！");
		}

	}

	/**
	 * 判断是否为电话号码
	 * 
	 * @param phoneNum
	 * @return
	 */
	public static boolean isMobileNumber(String phoneNum) {
		// Only the length of 11 and the leading 1 are checked, so any 11-character string starting
		// with 1 passes; null gives false.
		return (phoneNum != null && phoneNum.length() == 11 && phoneNum.startsWith("1")) ;
	}

	public String getNativePhoneNumber(Context mContext){
		telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getLine1Number();
	}
}
