/*
 * Callback that receives a list view and an array of dismissed item positions.
 */
package com.cn.calralor.view.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {
	void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
