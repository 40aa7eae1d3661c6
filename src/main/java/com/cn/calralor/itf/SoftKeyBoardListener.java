/*
 * Compares the decor view's visible display height on each global layout with the last recorded
 * height. A drop of more than 200 pixels is reported as the keyboard showing, and a rise of more
 * than 200 as it hiding.
 */
package com.cn.calralor.itf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible window height and reports the soft keyboard opening or closing
 * with the keyboard height in pixels.
 */
public class SoftKeyBoardListener {

	/**
	 * A height change smaller than this (e.g. the status bar appearing) is not a keyboard.
	 */
	private static final int MIN_KEYBOARD_HEIGHT = 200;

	private final View rootView;
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	private SoftKeyBoardListener(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// The first layout only records the starting height; nothing is reported.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				// Example: a starting height of 1800 and a visible height of 1100 report
				// keyBoardShow(700) and make 1100 the new height; a later 1800 reports
				// keyBoardHide(700). Smaller changes keep the old height.
				if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
					if (onSoftKeyBoardChangeListener != null) {
						onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
					}
					rootViewVisibleHeight = visibleHeight;
				} else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
					if (onSoftKeyBoardChangeListener != null) {
						onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
					}
					rootViewVisibleHeight = visibleHeight;
				}
			}
		});
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		// The listener is set after construction, so layouts before that are measured but not
		// reported; each call adds another layout listener to the window.
		SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
		softKeyBoardListener.onSoftKeyBoardChangeListener = listener;
	}
}
