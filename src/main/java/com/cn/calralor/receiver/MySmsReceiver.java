/*
 * Listens for incoming SMS broadcasts and checks whether the message text contains both a fixed
 * keyword and the verification-code phrase. If it does, the first run of four digits is passed to
 * the callback given to the constructor.
 */
package com.cn.calralor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySmsReceiver extends BroadcastReceiver {

	private OnCallString onCallString;

	public MySmsReceiver(OnCallString onCallString) {
		this.onCallString = onCallString;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Object[] myOBJpdus = (Object[]) bundle.get("pdus"); // 获得短信body部分，一般只有一个
			if (myOBJpdus != null) {
				// Only the first PDU is parsed, so the keyword and code must appear in the first
				// part of a message that arrived split over several PDUs.
				SmsMessage message = SmsMessage.createFromPdu((byte[]) myOBJpdus[0]);
				if (message != null) {
					String content = message.getDisplayMessageBody();
					if (!Tools.isEmpty(content) && content.contains("狗狗去哪儿")
							&& content.contains("验证码")) {
						// 提取4位数字验证码
						String regex = "\\d{4}";
						// The pattern has no digit boundaries, so a longer run such as 123456
						// yields its first four digits, 1234.
						Pattern pat = Pattern.compile(regex);
						Matcher mat = pat.matcher(content);
						if (mat.find()) {
							// 找到了
							onCallString.onReceiverString(mat.group());
						}
					}
				}
			}
		}
	}
}
