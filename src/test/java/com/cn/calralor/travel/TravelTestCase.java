package com.cn.calralor.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cn.calralor.R;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.view.refresh.PullToRefreshListView;

/**
 * Base of the travel tests: the user's moves on lists and taps (AppTestCase closes each test's screens).
 */
abstract class TravelTestCase extends AppTestCase {

	static Bundle bundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	/** A tap, then the main looper runs (the bound click handlers take one tap per frame). */
	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(Activity activity) {
		return list(activity.getWindow().getDecorView());
	}

	static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
	}

	/** Taps the item at this index (headers not counted), as a user's tap on its row. */
	static void clickItem(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}
}
