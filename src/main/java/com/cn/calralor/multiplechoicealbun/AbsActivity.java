/*
 * Base activity that keeps a reference to itself for subclasses; the field stays null until
 * onCreate has run.
 */
package com.cn.calralor.multiplechoicealbun;

import android.os.Bundle;

import com.cn.calralor.base.BaseActivity;

public abstract class AbsActivity extends BaseActivity {
	protected AbsActivity mActThis = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActThis = this;
	}

}
