/*
 * A touch listener that can also say whether a swipe is in progress.
 */
package com.cn.calralor.view.listviewanimations.itemmanipulation;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {
	boolean isSwiping();
}
