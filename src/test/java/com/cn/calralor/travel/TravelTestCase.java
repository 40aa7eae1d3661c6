package com.cn.calralor.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.entity.User;
import com.cn.calralor.testing.AppTestCase;
import com.cn.calralor.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the travel tests: the screens a test opens are closed after it, so they take no part in
 * later tests (the app's screens listen on the shared event bus); and the user's moves on lists.
 */
abstract class TravelTestCase extends AppTestCase {

	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Override
	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		screens.add(controller);
		settle();
		return controller.get();
	}

	@After
	public void closeScreens() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			ActivityController<?> screen = screens.get(i);
			try {
				screen.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// a screen that finished itself may refuse a step it has already taken
			}
		}
	}

	/** Logs in a user whose profile is complete (name, picture, sex), as the login leaves it. */
	static User completeLogin(int id, String name) {
		User user = new User();
		user.id = id;
		user.name = name;
		user.headPic = "head.jpg";
		MyApplication.getInstance().sharedPreferencesFactory.saveUser(user);
		return user;
	}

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

	static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
