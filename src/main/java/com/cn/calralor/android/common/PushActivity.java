/*
 * Entry screen for push notifications and VIEW links. It starts MainActivity if that is not open,
 * passes a numeric type and a content string to PageJumpHelp.directJump, then finishes. Links
 * carry type and content as URI query parameters. Other intents carry "type" and "data" extras,
 * which are also handled again on onNewIntent.
 */
package com.cn.calralor.android.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn.calralor.android.MainActivity;
import com.cn.calralor.android.PageJumpHelp;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.utils.LogUtils;

public class PushActivity extends BaseActivity{

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initPushData(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null && Intent.ACTION_VIEW.equals(intent.getAction())){
			Uri uri = intent.getData();
			String type = uri.getQueryParameter("type");
			String content = uri.getQueryParameter("content");
			LogUtils.e("type: "+type+", content: "+content);
			if(!MainActivity.isMainActivityOpen){
				goToOthers(MainActivity.class);
			}
			try {
				// A non-numeric type is caught and only logged; the last argument is false here
				// and true on the extras path.
				PageJumpHelp.directJump(this,Integer.parseInt(type),content,false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			finish();
		}else{
			initPushData(getIntent());
		}
	}

	/**
	 * Used both for the first intent and for later ones delivered through onNewIntent.
	 */
	private void initPushData(Intent intent){
		if(!MainActivity.isMainActivityOpen){
			goToOthers(MainActivity.class);
		}
		if(intent != null) {
			try {
				String type = intent.getStringExtra("type");
				// An empty or missing type skips the jump, but the activity still finishes below.
				if(!TextUtils.isEmpty(type)){
					String content = intent.getStringExtra("data");
					PageJumpHelp.directJump(this , Integer.parseInt(type) , content , true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
