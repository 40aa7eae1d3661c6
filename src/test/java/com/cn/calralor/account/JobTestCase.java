package com.cn.calralor.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cn.calralor.testing.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * AppTestCase whose screens are closed after each test, so that a screen of one test (still
 * registered on the EventBus) does not answer the events of the next one.
 */
public abstract class JobTestCase extends AppTestCase {

	private final List<ActivityController<?>> opened = new ArrayList<>();
	private File uploads;

	/** The upload stand-in copies into this test's folder, so that a test can wait for its uploads. */
	@Before
	public final void uploadFolder() {
		uploads = new File(data.getRoot(), "upyun");
		System.setProperty("upyun.dir", uploads.getPath());
	}

	/** Waits until the upload stand-in has copied one more file and its answer has reached the screen. */
	protected void awaitUpload() {
		final int before = count(uploads);
		final int[] seen = {0};
		waitFor(() -> count(uploads) > before && seen[0]++ > 1);
	}

	private static int count(File dir) {
		File[] files = dir.listFiles();
		int n = 0;
		for (File file : files == null ? new File[0] : files) {
			n += file.isDirectory() ? count(file) : 1;
		}
		return n;
	}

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

	/** Leaves the opened screen and comes back to it (as after a screen opened from it closes). */
	protected void comeBack(Activity activity) {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == activity) {
				controller.pause().stop().restart().start().resume();
			}
		}
		settle();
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
		System.clearProperty("upyun.dir");
	}
}
