/*
 * Handles taps on Umeng push notifications by opening PushActivity in a new task, passing on the
 * message's type, title and content extras. A message whose type extra is "68" opens nothing.
 */
package com.cn.calralor.umeng;

import android.content.Context;
import android.content.Intent;

import com.cn.calralor.android.common.PushActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengClickHandler extends UmengNotificationClickHandler{
    private static final String TYPE_KEY = "type";
    private static final String CONTENT_KEY = "content";
	@Override
	public void openActivity(Context context, UMessage msg) {
		// Calling equals on the literal keeps a missing type value from throwing, and a missing
		// type still opens the activity.
		if(!"68".equals(msg.extra.get(TYPE_KEY))){
		    Intent intent = new Intent(context,PushActivity.class);
		    // NEW_TASK lets the activity start from a context that is not itself an activity.
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.putExtra(TYPE_KEY, msg.extra.get(TYPE_KEY));
		    intent.putExtra("title", msg.title);
		    intent.putExtra("data", msg.extra.get(CONTENT_KEY));
		    context.startActivity(intent);
		}
	}
}
