package com.cn.calralor.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The blocking "loading" dialog the base screens keep in mProgressBar. show() uses the default
 * message, show(String) a given one. Showing on a finishing or destroyed activity is skipped and
 * dismissing a dialog that is not shown does nothing, so callers may call both freely.
 */
public class LoadingDialog extends ProgressDialog {

	private static final String DEFAULT_MESSAGE = "加载中...";

	private final Context ownerContext;

	public LoadingDialog(Context context) {
		super(context);
		ownerContext = context;
		setMessage(DEFAULT_MESSAGE);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		showWithMessage(DEFAULT_MESSAGE);
	}

	public void show(String message) {
		showWithMessage(message);
	}

	private void showWithMessage(String message) {
		setMessage(message);
		if (ownerContext instanceof Activity) {
			Activity activity = (Activity) ownerContext;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}
		if (!isShowing()) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if (!isShowing()) {
			return;
		}
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// The window was already removed with its activity.
			e.printStackTrace();
		}
	}
}
