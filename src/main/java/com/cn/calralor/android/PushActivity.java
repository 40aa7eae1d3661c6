/*
 * Receives a push-notification launch, makes sure the main activity is running, then turns the
 * intent's type, title and data extras into a target intent through PageJumpHelp and closes
 * itself. The same path runs on first creation and when an existing instance is handed a new
 * intent.
 */
package com.cn.calralor.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.LogUtils;

public class PushActivity extends BaseActivity{
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d("PushActivity-onNewIntent");
		
		initPushData(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("PushActivity-onCreate");
		
		initPushData(getIntent());
		
	}
	
	private void initPushData(Intent intent) {
		
		// The main activity is started first so that the target page opens on top of it.
		if(!MainActivity.isMainActivityOpen){
			goToOthers(MainActivity.class);
		}
		
		if (intent != null) {
			String type = intent.getStringExtra("type");
			if (!TextUtils.isEmpty(type)) {
				String title = intent.getStringExtra("title");
				String content = intent.getStringExtra("data");
				// The type extra must be a decimal integer, or parseInt throws
				// NumberFormatException.
				startActivity(PageJumpHelp.jump(this, Integer.parseInt(type), title, content, true));
			}
		}
		
		// Runs whether or not a type was present, so this screen never stays visible.
		finish();
		
	}
	
}
