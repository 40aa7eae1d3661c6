package com.cn.calralor.itf;

import android.text.TextWatcher;

/**
 * TextWatcher for listeners that only react after the text changed: the two other callbacks are
 * ignored.
 */
public abstract class TextWatcherListener implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
