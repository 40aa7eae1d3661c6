package com.cn.calralor.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cn.calralor.testing.AppTestCase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * AppTestCase whose screens are closed after each test, so that a screen of one test (still
 * registered on the EventBus) does not answer the events of the next one.
 */
public abstract class JobTestCase extends AppTestCase {

	private final List<ActivityController<?>> opened = new ArrayList<>();

	protected <T extends Activity> T open(Class<T> activity) {
		return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** Starts the screen as AppTestCase.start does, and keeps it to close it after the test. */
	protected <T extends Activity> T open(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		opened.add(controller);
		settle();
		return controller.get();
	}

	/** Taps the view and runs what the tap posts (ButterKnife takes the next tap only after that). */
	protected static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public final void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			ActivityController<?> controller = opened.get(i);
			try {
				controller.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// finished and destroyed by the test itself
			}
		}
		opened.clear();
	}
}
